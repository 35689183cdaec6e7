/*
 * Keeps a single shared pool of on-screen items (stars, point items and power-ups) in the
 * inherited mObject slot array, and draws and moves them every frame. hit() tests each item
 * against the ally's hit rectangle, applies the item's effect to the ally and its manager, plays a
 * sound, posts a score message, frees the slot and returns the points gained. The screen-clearing
 * Rainbow pickup calls destroyEnemy(), which turns non-boss enemies into explosions and point
 * items and converts their bullets into star items back in this same pool. Per-color star counts
 * live in static arrays that last until a new instance is built after release().
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BulletBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBase;
import jp.co.selnovex.satbox.magicalmagic.parts.Message;
import jp.co.selnovex.satbox.magicalmagic.parts.PointItem;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Black;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Green;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Orange;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Purple;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Red;
import jp.co.selnovex.satbox.magicalmagic.parts.StarItem_Yellow;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/*
 * アイテム管理用クラス
 */
public class ItemManager extends BaseManager {

	/**
	 * Only instance; getInstance() builds it on the first call and release() clears it, so the
	 * next call builds a fresh one.
	 */
	private static ItemManager mSelf = null;
	private Context mContext;
	/**
	 * Seven counters indexed by star color as the Star_ cases in hit() increment them: 0 red, 1
	 * yellow, 2 orange, 3 purple, 4 green, 5 pink, 6 black.
	 */
	private static int[] mGetNumS;	//取得したスターの数
	/**
	 * Seven counters, zeroed together with mGetNumS and returned by GetStarBNum().
	 */
	private static int[] mGetNumB;

	/**
	 * コンストラクタ
	 * @param ctx : コンテキスト
	 */
	private ItemManager(Context ctx) {
		super(ctx);
		mContext = ctx;

		// The static counters are reset here, so each new instance after release() starts the
		// tally from zero, while a reference taken earlier from GetStarSNum() still points at the
		// old array.
		mGetNumB = new int[7];
		for (int i = 0; i < mGetNumB.length; i++) {
			mGetNumB[i] = 0;
		}
		mGetNumS = new int[7];
		for (int i = 0; i < mGetNumS.length; i++) {
			mGetNumS[i] = 0;
		}

	}

	/**
	 * インスタンス取得
	 * @return インスタンス
	 */
	public static ItemManager getInstance(Context ctx) {

		// まだ作られていない場合のみ作る
		if (mSelf == null) {
			// The ctx passed on later calls is ignored while an instance exists.
			mSelf = new ItemManager(ctx);
		}

		return mSelf;
	}

	/**
	 * コンテキスト取得
	 * @return コンテキスト
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 再描画処理
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// Empty slots are null and skipped; items are drawn in slot order, so later slots paint
		// over earlier ones.
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].draw(canvas);
				}
			}
		}
	}

	/**
	 * 移動処理
	 */
	public void move() {

		// Each live item moves itself by one step; the manager keeps no position of its own.
		if (mObject != null) {

			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].move();
				}
			}
		}
	}

	/**
	 * 座標取得処理
	 * @return 常にnull
	 */
	@Override
	public Position getPosition() {
		// The manager as a whole has no position; getPosition(int) reads one item.
		return null;
	}

	/**
	 * 座標取得処理
	 * @return アイテムの座標
	 */
	public Position getPosition(int index) {

		Position pos = null;

		if (mObject != null) {
			// An index outside the array, negative or too large, throws an array bounds exception,
			// which is a subclass of IndexOutOfBoundsException and is swallowed, so the result is
			// null just as for an empty slot or a null array.
			try {
				if (mObject[index] != null) {
					pos = mObject[index].getPosition();
				}
			} catch(IndexOutOfBoundsException e) {
				// DO NOTHING
			}
		}

		return pos;
	}

	/**
	 * サイズ取得処理
	 * @return 常にnull
	 */
	@Override
	public Size getSize() {
		return null;
	}

	/**
	 * サイズ取得処理
	 * @return サイズ
	 */
	public Size getSize(int index) {

		// Same null result as getPosition(int) for a missing array, an empty slot or an
		// out-of-range index.
		Size size = null;

		if (mObject != null) {
			try {
				if (mObject[index] != null) {
					size = mObject[index].getSize();
				}
			} catch(IndexOutOfBoundsException e) {
				// DO NOTHING
			}
		}

		return size;
	}

	/**
	 * 座標更新処理
	 * @param pos : 更新する座標
	 */
	@Override
	public void setPosition(Position pos) {
		// DO NOTHING
	}

	/**
	 * 座標更新処理
	 * @param index : 配列の位置
	 * @param pos : 更新する座標
	 */
	public void setPostion(int index, Position pos) {

		// An out-of-range index or an empty slot leaves everything unchanged and raises no error.
		if (mObject != null) {
			try {
				if (mObject[index] != null) {
					mObject[index].setPosition(pos);
				}
			} catch(IndexOutOfBoundsException e) {
				// DO NOTHING
			}
		}
	}

	/**
	 * 発弾処理
	 */
	@Override
	public void shot() {
		// DO NOTHING
	}

	/**
	 * 当たり判定
	 * @param aMng : 自機のマネージャ
	 * @return 取得スコア
	 */
	public int hit(AllyManager aMng) {

		// Sum of points from every item picked up in this call; it can go negative because a Black
		// item can subtract 500.
		int ret = 0;

		if (mObject != null && aMng != null) {

			// No pickups happen while the game is over, the ally is missing or the ally is flagged
			// as hit; each case returns 0 and leaves every item in place.
			if (StageManager.getInstance().getGameOverFlag()) {
				return ret;
			}

			Ally_Base aObj = aMng.getObject();

			if (aObj == null) {return ret;}
			if (aObj.getHitFlg()) {return ret;}

			for (int i = 0; i < mObject.length; i++) {
				// The cast assumes every slot holds an ItemBase.
				ItemBase item = (ItemBase) mObject[i];

				if (item != null) {

					// Read before the hit test because the slot is nulled after pickup; pos
					// anchors the score message.
					int pointType	= item.getType();
					Position pos	= item.getPosition();

					if (HitObject.isHit2(
							item.getHitRect(), aObj.getHitRect())) {

						// The ally's shot mode is a bit set using 1, 2, 4 and 8, which the
						// power-up cases below set and clear; picking up a power already owned
						// pays 500 points instead.
						switch (item.getItem()) {
						case Item_Point:	ret += item.getScore();
											// Maps the point item's type to a star counter:
											// destroyEnemy() gives type 0 to Type1 enemies, 6 to
											// Type2, 1 to Type3, 4 to Type4, 2 to Type5, 3 to
											// Type6 and 5 to Type7, so an item from enemy TypeN
											// lands in mGetNumS[N-1].
											switch (pointType) {
											case 0: mGetNumS[0]++;break;	//レッドスター
											case 1: mGetNumS[2]++;break;	//オレンジスター
											case 2: mGetNumS[4]++;break;	//グリーンスター
											case 3: mGetNumS[5]++;break;	//ピンクスター
											case 4: mGetNumS[3]++;break;	//パープルスター
											case 5: mGetNumS[6]++;break;	//ブラックスター
											case 6: mGetNumS[1]++;break;	//イエロースター
											default:break;
											}
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											   EffectSoundFrequency.Star_Item);
											break;
						// After stage clear, this case and every other power item returns the score
						// so far right away, before the item is released or removed, so it stays in
						// mObject.
						case Black: 		if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//黒にょ
												int spd = aMng.getShotSpeed();
												// Black raises the shot speed value by one, the
												// opposite direction from the SpeedUp and Box items,
												// which lower it.
												aMng.setShotSpeed(spd + 1);

												int shd = aObj.getGetShield();
												// A held shield absorbs the penalty first, costing
												// one shield and leaving the shot bits alone.
												if (shd > 0) {
													aObj.setGainGetShield(-1);
												}
												else {

													int shs = aObj.getShot();

													// Strips one power level, highest first: bit 8 is
													// swapped for bit 1, otherwise bit 2 or else bit 4
													// is cleared. Example: shot 12 (8|4) becomes 12-8=4,
													// then 4|1=5.
													if (8 == (shs & 8)) {
														shs = shs - 8;
														shs = shs | 1;
														aObj.setShot(shs);
													}
													else if (2 == (shs & 2)) {
														// Subtraction clears exactly this bit only because
														// the check above proved it set.
														shs = shs - 2;
														aObj.setShot(shs);
													}
													else if (4 == (shs & 4)) {
														shs = shs - 4;
														aObj.setShot(shs);
													}
													else {
														// With no shield and none of bits 8, 2 or 4 set, the
														// penalty takes 500 from the score.
														ret -= 500;
													}
												}
											}
											break;
						case BackShot:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//うしろ
												if (4 != (aObj.getShot() & 4)) {
													// Adds bit 4 and keeps the others; for example 3
													// becomes 7.
													int shot = aObj.getShot();
													shot = shot | 4;
													aObj.setShot(shot);
												}
												else {
													ret += 500;
												}

												//パワーアップサウンド
												EffectSoundManager.getInstance(mContext).play(
												  EffectSoundFrequency.Powerup);

												//パワーアップ表示
												aObj.setPowerUp();
											}
											break;
						case DoubleShot:	if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//ツインにょ
												if (2 != (aObj.getShot() & 2)) {
													// Example: shot 8 becomes 8|2|1 = 11, then the check
													// below clears bit 8, leaving 3.
													int shot = aObj.getShot();
													shot = shot | 2;
													shot = shot | 1;
													aObj.setShot(shot);

													if (8 == (aObj.getShot() & 8)) {
														shot = aObj.getShot();
														shot = shot - 8;
														aObj.setShot(shot);
													}
												}
												else {
													ret += 500;
												}

												//パワーアップサウンド
												EffectSoundManager.getInstance(mContext).play(
												  EffectSoundFrequency.Powerup);

												//パワーアップ表示
												aObj.setPowerUp();
											}
											break;
						case PowerShot:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//ファイヤにょ
												if (8 != (aObj.getShot() & 8)) {
													// Example: shot 3 becomes 3|8 = 11, clearing bit 1
													// gives 10 and clearing bit 2 gives 8, so the power
													// shot replaces the single and double shots.
													int shot = aObj.getShot();
													shot = shot | 8;
													aObj.setShot(shot);

													if (1 == (aObj.getShot() & 1)) {
														shot = aObj.getShot();
														shot = shot - 1;
														aObj.setShot(shot);
													}

													if (2 == (aObj.getShot() & 2)) {
														shot = aObj.getShot();
														shot = shot - 2;
														aObj.setShot(shot);
													}
												}
												else {
													ret += 500;
												}

												//パワーアップサウンド
												EffectSoundManager.getInstance(mContext).play(
												  EffectSoundFrequency.Powerup);

												//パワーアップ表示
												aObj.setPowerUp();
											}
											break;
						case Box:			if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//ハコ
												int shotSpeed = aMng.getShotSpeed();
												// Box lowers the shot speed value by one and adds a
												// shield when below the maximum; it always pays 1000
												// points and plays no sound.
												aMng.setShotSpeed(shotSpeed - 1);

												int shd = aObj.getGetShield();
												if (aObj.getMaxShield() > shd) {
													aObj.setGainGetShield(1);
												}
												ret += 1000;
											}
											break;
						case Shield:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//まじかる
												int shd = aObj.getGetShield();

												// shd is read before the gain, so the bonus below is
												// paid only if the shield was already full: with a
												// maximum of 3, shd 3 gives no shield and 500
												// points, while shd 2 gives a shield and no points.
												if (aObj.getMaxShield() > shd) {
													aObj.setGainGetShield(1);
												}

												if (shd == aObj.getMaxShield()) {
													ret += 500;
												}

												//パワーアップサウンド
												EffectSoundManager.getInstance(mContext).play(
												   EffectSoundFrequency.Powerup);

												//パワーアップ表示
												int opt = 0;
												// The image option is 9, or 9|0x10 = 25 in nightmare
												// mode.
												if (StageManager.getInstance().getNightMareFlag()) {

													//ナイトメア
													opt = opt | 0x10;
												}
												opt = opt | 9;
												aMng.setImage(mContext.getResources(), opt);
											}
											break;
						// Rainbow adds no points itself; the enemies it removes leave point and
						// star items for later pickups.
						case Rainbow:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											//爆弾にょ
											//画面内の敵を全滅（ボス除外）
											//フラッシュサウンド
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Flash);

											//敵全滅
											destroyEnemy();
											break;
						case Helper:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											//バニラにょ
											//サポートキャラ追加
											HelperManager.getInstance(mContext).setHelper();

											//パワーアップサウンド
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Powerup);
											break;
						case SpeedUp:		if (StageManager.getInstance().getClearFlag()) {return ret;}
											{
												//弾速アップ
												int spd = aMng.getShotSpeed();
												aMng.setShotSpeed(spd - 1);

												// If the stored speed is unchanged after the call,
												// the item pays 500 points instead.
												if (spd == aMng.getShotSpeed()) {
													ret += 500;
												}

												//パワーアップサウンド
												EffectSoundManager.getInstance(mContext).play(
												  EffectSoundFrequency.Powerup);

												//パワーアップ表示
												aObj.setPowerUp();
											}
											break;
						// Each Star_ case and bonus case adds to ret, so several items hit in one
						// call sum up.
						case Star_Black:	ret += 70;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Star_Item);
											mGetNumS[6]++;
											break;
						case Star_Green:	ret += 50;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Star_Item);
											mGetNumS[4]++;
											break;
						case Star_Orange:	ret += 30;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Star_Item);
											mGetNumS[2]++;
											break;
						case Star_Pink:		ret += 60;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Star_Item);
											mGetNumS[5]++;
											break;
						case Star_Purple:	ret += 40;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											  EffectSoundFrequency.Star_Item);
											mGetNumS[3]++;
											break;
						case Star_Red:		ret += 10;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											   EffectSoundFrequency.Star_Item);
											mGetNumS[0]++;
											break;
						case Star_Yellow:	ret += 20;
											//スター取得音
											EffectSoundManager.getInstance(mContext).play(
											   EffectSoundFrequency.Star_Item);
											mGetNumS[1]++;
											break;
						default:	break;
						}

						// Shows the running total of this call, not only this item's points: a red
						// star (10) then a yellow star (20) in one call shows "10" and then "30".
						// A total of zero shows nothing, and a Black penalty alone shows "-500".
						if (ret != 0) {
							//スコア表示
							Message msg = new Message(pos, mContext, String.valueOf(ret));
							MessageManager.getInstance(mContext).addObject(msg);
						}

						//解放・削除
						if (mObject[i] != null) {
							mObject[i].release();
						}

						mObject[i] = null;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * メモリ解放
	 */
	@Override
	public void release() {
		// Clearing mSelf makes the next getInstance() build a new manager and reset the static
		// star counters.
		super.release();

		if (mSelf != null) {
			mSelf = null;
		}
	}

	/**
	 * 画面内の敵をすべて消す
	 * ボス状態の敵だけは消さない
	 */
	private void destroyEnemy() {

		PointItem item = null;

		//敵マネージャ
		EnemyManager eMng = EnemyManager.getInstance(mContext);

		if (eMng != null) {

			// The loop bound comes from countObject(), while slots are read straight from the
			// enemy manager's mObject array by the same index.
			for (int i = 0; i < eMng.countObject() ; i++) {

				EnemyBase enemy = (EnemyBase) eMng.mObject[i];

				if (enemy != null) {

					// Boss kinds are excluded entirely: they get no item, explosion, extra bullet
					// or deletion.
					if (EnemyKind.Boss1 != enemy.getEnemyKind() &&
						EnemyKind.Boss2 != enemy.getEnemyKind() &&
						EnemyKind.Boss3 != enemy.getEnemyKind() &&
						EnemyKind.Boss4 != enemy.getEnemyKind() &&
						EnemyKind.Boss5 != enemy.getEnemyKind() && 
						EnemyKind.Boss6 != enemy.getEnemyKind()) {

						int scr;

						// Reset for each enemy so an item built for an earlier enemy is not added
						// again.
						item = null;

						switch (enemy.getEnemyKind()) {
						// The point item carries the enemy's own score and a type that hit() maps
						// to a star counter.
						case Type1:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(0);
									item.setImage(mContext.getResources(), R.drawable.star1);
									{
										EnemyExplode eExp =
										       new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type2:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(6);
									item.setImage(mContext.getResources(), R.drawable.star2);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type3:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(1);
									item.setImage(mContext.getResources(), R.drawable.star3);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type4:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(4);
									item.setImage(mContext.getResources(), R.drawable.star4);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type5:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(2);
									item.setImage(mContext.getResources(), R.drawable.star5);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type6:	scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(3);
									item.setImage(mContext.getResources(), R.drawable.star6);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						case Type7: scr		= enemy.getScore();
									item	= new PointItem(enemy.getPosition(), mContext);
									item.setScore(scr);
									item.setType(5);
									item.setImage(mContext.getResources(), R.drawable.star7);
									{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						// Type8 and Type9 explode without dropping an item; any other kind falls
						// to default and gets neither, yet is still deleted below.
						case Type8: 
						case Type9:	{
										EnemyExplode eExp =
											   new EnemyExplode(enemy.getPosition(), mContext);
										ExplodeManager.getInstance(mContext).addObject(eExp);
									}
									break;
						default: break;
						}

						// getInstance returns this same manager, so the item joins the pool that
						// hit() scans.
						if (item != null) {
							//ポイントアイテム生成
							getInstance(mContext).addObject(item);
						}

						// In nightmare mode each destroyed non-boss enemy fires one extra bullet,
						// built from the ally and the enemy, at speed 30.
						if (StageManager.getInstance().getNightMareFlag()) {

							//ナイトメアのときは一回おまけで撃つ
							EnemyBullet_Type1 bullet = new EnemyBullet_Type1(
									AllyManager.getInstance(mContext).getObject(),
									enemy, mContext);
							// Id -1 never equals an enemy slot index, so the loop below does not
							// turn this bullet into a star.
							bullet.setId(-1);
							bullet.setSpeed(30);
							bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
							EnemyBulletManager.getInstance(mContext).addObject(bullet);
						}

						ItemManager iMng = getInstance(mContext);
						EnemyBulletManager ebMng = EnemyBulletManager.getInstance(mContext);

	    				for (int k = 0; k < ebMng.countObject(); k++) {
	    					BulletBase eb = (BulletBase)ebMng.mObject[k];

	    					if (eb != null) {
		                		// A bullet whose id equals this enemy's slot index is replaced by
		                		// a star item at the bullet's position and its slot is freed;
		                		// Type5 and Type7 both yield purple stars, and other kinds drop
		                		// the bullet without a star.
		                		if (i == eb.getId()) {
		                			//倒した敵が撃った弾をスターアイテムに変える
		                			switch (enemy.getEnemyKind()) {
		                			case Type1: iMng.addObject(new StarItem_Red(eb.getPosition(), mContext));break;
		                			case Type2: iMng.addObject(new StarItem_Black(eb.getPosition(), mContext));break;
		                			case Type3: iMng.addObject(new StarItem_Orange(eb.getPosition(), mContext));break;
		                			case Type4: iMng.addObject(new StarItem_Green(eb.getPosition(), mContext));break;
		                			case Type5: iMng.addObject(new StarItem_Purple(eb.getPosition(), mContext));break;
		                			case Type6: iMng.addObject(new StarItem_Yellow(eb.getPosition(), mContext));break;
		                			case Type7: iMng.addObject(new StarItem_Purple(eb.getPosition(), mContext));break;
		                			default: break;
		                			}
		                			ebMng.mObject[k].release();
		                			ebMng.mObject[k] = null;
		                		}
	    					}
	    				}

                		// The enemy is removed only after the explosion, the drop and the bullet
                		// conversion have used its position, kind and index.
                		eMng.deleteObject(i);
					}
				}
			}
		}
	}
	/**
	 * Returns the live counter array, not a copy, so the caller sees later pickups and any write
	 * it makes changes the tally.
	 */
	public static int[] GetStarSNum() {
		return mGetNumS;
	}
	/**
	 * Returns the live array, not a copy, just as GetStarSNum() does.
	 */
	public static int[] GetStarBNum() {
		return mGetNumB;
	}
}
