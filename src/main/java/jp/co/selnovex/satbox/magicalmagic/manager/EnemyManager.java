/*
 * Keeps the current stage's enemies in the inherited mObject array and drives them each frame.
 * move() advances them; shot() counts frames for each enemy and builds a bullet pattern for its
 * kind, handing the bullets to a shared EnemyBulletManager; onDraw() moves and draws those
 * bullets, then draws the enemies over them. isHit() resolves body contact between the player and
 * one enemy at a time: it spends shield or power, triggers explosions, vibration and game over,
 * and removes enemies whose power drops below one. The class is a lazily created singleton;
 * release() frees images and clears the instance so the next getInstance() builds a fresh one.
 * Destroyed enemies are stored as null slots, so every indexed accessor and loop here skips them
 * or returns null for them.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.magicalmagic.GameActivity;
import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBullet_Type3;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic.parts.ShieldExplode;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

public class EnemyManager extends BaseManager {

	/**
	 * Single shared instance, set on the first getInstance() call and cleared by release().
	 */
	private static EnemyManager mSelf = null;

	/**
	 * Receives every bullet built in shot(); it is moved and drawn from onDraw(), trimmed by
	 * deleteObject(Rect) and released together with this manager.
	 */
	private EnemyBulletManager mBulletManager;
	/**
	 * Kept from construction for resources, the vibrator service and the explosion and sound
	 * managers used in isHit(); shot() uses its own context argument instead.
	 */
	private Context mContext;
	/** ボス用のショット */
	private boolean mBossShotFlg;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	private EnemyManager(final Context context) {

		super(context);

		// The bullet manager comes from its own singleton accessor, so this manager shares it with
		// any other caller of EnemyBulletManager.getInstance.
		mBulletManager = EnemyBulletManager.getInstance(context);

		mContext = context;
	}

	/**
	 * インスタンス取得
	 * 
	 * @param context
	 * @return
	 */
	public static EnemyManager getInstance(Context context) {

		// Only the first call constructs; a context passed on later calls is ignored until
		// release() resets mSelf to null.
		if (mSelf == null) {

			mSelf = new EnemyManager(context);
		}

		return mSelf;
	}

	/**
	 * 移動
	 */
	public void move() {

		// Does nothing while the enemy array is unset; null slots are destroyed enemies and are
		// skipped.
		if (mObject != null) {

			for (int i = 0; i < mObject.length; i++) {

				if (mObject[i] != null) {

					mObject[i].move();
				}
			}

		} 
	}

	/**
	 * 座標取得
	 * 
	 * @return 座標
	 */
	public Position getPosition(int i) {

		Position objcetPosition = null;

		if (mObject != null) {

			// An out-of-range index is caught, since array index errors are subclasses of
			// IndexOutOfBoundsException. Like an empty slot, it yields null, so callers must
			// null-check the result.
			try {

				// 破壊されている物はnull
				BaseObject object = mObject[i];

				if (object != null) {

					objcetPosition = object.getPosition();
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}

		return objcetPosition;
	}

	/**
	 * 座標取得
	 * 
	 * @return 座標
	 */
	@Override
	public Position getPosition() {

		// The manager has no single position of its own; callers use getPosition(int) for a given
		// enemy slot.
		return null;
	}

	/**
	 * サイズ取得
	 * 
	 * @return サイズ
	 */
	public Size getSize(int i) {

		Size objectSize = null;

		if (mObject != null) {

			// Same null-on-missing rule as getPosition(int): an empty slot or a bad index returns
			// null.
			try {

				// 破壊されている物はnull
				BaseObject object = mObject[i];

				if (object != null) {

					objectSize = object.getSize();
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}

		return objectSize;
	}

	/**
	 * サイズ取得
	 * 
	 * @return サイズ
	 */
	@Override
	public Size getSize() {

		return null;
	}

	/**
	 * 座標を設定
	 * 
	 * @param position
	 *            座標
	 */
	public void setPostion(int i, final Position position) {

		if (mObject != null) {

			// Writes only to a live enemy; an empty slot or out-of-range index is silently
			// ignored.
			try {

				// 破壊されている物はnull
				BaseObject object = mObject[i];

				if (object != null) {

					object.setPosition(position);
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * 座標を設定
	 * 
	 * @param position
	 *            座標
	 */
	@Override
	public void setPosition(final Position position) {

	}

	/**
	 * 弾発射
	 */
	@Override
	public void shot() {

	}

	/**
	 * 描画
	 * 
	 * @param canvas
	 *            キャンバス
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// Bullets are moved here as part of drawing, so bullet motion only advances while onDraw
		// is called and the enemy array exists.
		if (mObject != null) {

			// 敵の弾描画
			if (mBulletManager != null) {
				
				// Bullets are moved and drawn before the enemy loop, so enemies are painted on top
				// of their bullets.
				mBulletManager.move();
				mBulletManager.onDraw(canvas);
			}

			// 敵の描画
			for (int i = 0; i < mObject.length; i++) {

				if (mObject[i] != null) {

					mObject[i].draw(canvas);
				}
			}
		}
	}

	/**
	 * 弾発射
	 */
	public void shot(Ally_Base ally, Context context) {

		// Needs both the enemy array and the bullet manager. Every live slot is cast to EnemyBase,
		// so the array must hold only EnemyBase objects.
		if (mObject != null && mBulletManager != null) {

			// 敵の弾発射
			for (int i = 0; i < mObject.length; i++) {

				if (mObject[i] != null) {

					EnemyBase enemy = (EnemyBase) mObject[i];
					// The frame counter advances on every call, even while the enemy's shot flag
					// blocks firing; it is only reset when a volley fires.
					enemy.addFrmCnt();

					// Fires once the counter reaches the enemy's bullet frequency and its shot
					// flag is false. The counter is reset at the end of this branch, so volleys
					// are spaced by roughly that many calls.
					if (enemy.getFrmCnt() >= enemy.getBulletFrequency()
							&& enemy.getShotFlg() == false) {

						// 一定フレームで弾発射
						Position position = new Position();
						switch (enemy.getEnemyKind()) {

						case Type1: {
							// 通常の敵
							EnemyBullet_Type1 bullet = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet.setId(i);
							bullet.setImage(context.getResources(),
									R.drawable.enemy1_bullet);
							
							// Type1 and Type2 bullets start at the enemy's left edge and are
							// centred vertically. With the enemy at (100,200), enemy height 64 and
							// bullet height 16, the start is (100, 200+32-8) = (100,224).
							position.set(enemy.getPosition().x, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2
									- bullet.getSize().mHeight / 2);
							
							bullet.setPosition(position);
							
							mBulletManager.addObject(bullet);
						}

							break;
							
						case Type2: {
							// 通常の敵
							EnemyBullet_Type1 bullet2 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet2.setId(i);
							bullet2.setImage(context.getResources(),
									R.drawable.enemy2_bullet);
							
							position.set(enemy.getPosition().x, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2
									- bullet2.getSize().mHeight / 2);
							
							bullet2.setPosition(position);
							mBulletManager.addObject(bullet2);
						}

							break;
							
						case Type3: {
							// 大砲

							EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet3.setId(i);
							bullet3.setImage(context.getResources(),
									R.drawable.enemy3_bullet);
							
							// From here on, most kinds centre the bullet on the enemy in both
							// axes. An enemy at (100,200) sized 64x64 with a 16x16 bullet gives
							// (100+32-8, 200+32-8) = (124,224).
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet3
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet3
										.getSize().mHeight / 2);
							
							bullet3.setPosition(position);
							mBulletManager.addObject(bullet3);
						}

							break;

						case Type4: {
							// Type4_Bullet弾
							EnemyBullet_Type1 bullet31 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet31.setId(i);
							bullet31.setImage(context.getResources(),
									R.drawable.enemy4_bullet);
							
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet31
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet31
										.getSize().mHeight / 2);
							
							bullet31.setPosition(position);
							// The two Type4 bullets share a start point and differ only in the
							// sign of the first direction component, giving a mirrored pair.
							bullet31.calcDirection(3.0f, 10.0f);
							mBulletManager.addObject(bullet31);

							// Type4_Bullet弾
							EnemyBullet_Type1 bullet32 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet32.setId(i);
							bullet32.setImage(context.getResources(),
									R.drawable.enemy4_bullet);
							
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet32
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet32
										.getSize().mHeight / 2);
							
							bullet32.setPosition(position);
							bullet32.calcDirection(-3.0f, 10.0f);
							mBulletManager.addObject(bullet32);
						}

							break;
						case Type5: {
							// 周りに打つ敵

							EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet1.setId(i);
							bullet1.setImage(context.getResources(),
									R.drawable.enemy5_bullet);
							
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet1
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet1
										.getSize().mHeight / 2);
							
							bullet1.setPosition(position);
							mBulletManager.addObject(bullet1);
							
							// Type5 pairs a bullet built with the ally reference with a Type2
							// bullet built without it, both fired from the enemy's centre.
							EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(
									enemy,context);
							bullet2.setId(i);
							bullet2.setImage(context.getResources(),
									R.drawable.enemy5_bullet);
							
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet2
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet2
										.getSize().mHeight / 2);
							
							bullet2.setPosition(position);
							bullet2.calcDirection(-3.0f, 10.0f);
							mBulletManager.addObject(bullet2);
						}

							break;
						case Boss1: {
							// State 6 is a rotating stream: one bullet per volley at angle
							// 2π(rad+add)/MAX, with MAX and add raised in nightmare mode. With rad
							// 0 in normal mode, (0+4)/16 = 0.25 of a turn, so cos gives 0, sin
							// gives 10, and the direction is (0,10).
							if(6 == enemy.getState()){
								double MAX = 16;
								double add = 4;
								if(StageManager.getInstance().getNightMareFlag()){
									MAX = 24;
									add = 6;
								}
								double degree = 2 * Math.PI * ((enemy.getRad() + add) / MAX);
								EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
										ally, enemy,context);
								// Boss bullets get id -1 here instead of the enemy slot index i
								// used by the ordinary kinds.
								bullet1.setId(-1);
								bullet1.setImage(context.getResources(),
										R.drawable.middle1_bullet);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 2 - bullet1
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ enemy.getSize().mHeight / 2 - bullet1
											.getSize().mHeight / 2);
								
								bullet1.setPosition(position);
								// Direction components are the unit-circle point scaled by 10 and
								// rounded, so each ring bullet gets a whole-number direction of
								// length about 10.
								bullet1.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10));
								mBulletManager.addObject(bullet1);
								
								// Advancing rad by one moves the next shot 1/MAX of a turn; after
								// MAX volleys the angle pattern repeats.
								enemy.addRad(1);
							}else{
								EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
										ally, enemy,context);
								bullet1.setId(-1);
								bullet1.setImage(context.getResources(),
										R.drawable.middle1_bullet);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 2 - bullet1
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ enemy.getSize().mHeight / 2 - bullet1
											.getSize().mHeight / 2);
								
								bullet1.setPosition(position);
								// Outside state 6, the single bullet is aimed from its start point
								// toward the ally's current position.
								bullet1.calcDirection(ally.getPosition(), position);
								mBulletManager.addObject(bullet1);
							}
						}break;
							
						case Boss2: {													
							// Nightmare mode uses mBossShotFlg to alternate between a two-bullet
							// spread and a three-bullet spread. Normal mode fires the three-bullet
							// spread only on every other volley.
							if(StageManager.getInstance().getNightMareFlag()){
								if(mBossShotFlg){
									for(int m = 0; m < 2; m++){
										// ボスのマスタースパーク
										EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(enemy,context);
										bullet2.setId(-1);
										bullet2.setAnimationFrame(3);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_1,0);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_2,1);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_3,2);
										
										position.set(enemy.getPosition().x
												+ enemy.getSize().mWidth / 2 - bullet2
													.getSize().mWidth / 2, enemy
												.getPosition().y
												+ enemy.getSize().mHeight / 2 - bullet2
													.getSize().mHeight / 2);
										
										bullet2.setPosition(position);
										// For m = 0 and 1 the second component is -3 and +3, a
										// symmetric pair.
										bullet2.calcDirection(-10.0f, -3.0f + (3.0f * 2) * m);
										
										mBulletManager.addObject(bullet2);	
									}
								}
								else{
									for(int m = 0; m < 3; m++){
										// ボスのマスタースパーク
										EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(enemy,context);
										bullet2.setId(-1);
										bullet2.setAnimationFrame(3);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_1,0);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_2,1);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_3,2);
										
										position.set(enemy.getPosition().x
												+ enemy.getSize().mWidth / 2 - bullet2
													.getSize().mWidth / 2, enemy
												.getPosition().y
												+ enemy.getSize().mHeight / 2 - bullet2
													.getSize().mHeight / 2);
										
										bullet2.setPosition(position);
										// For m = 0, 1 and 2 the second component is -5, 0 and +5,
										// a three-way fan.
										bullet2.calcDirection(-10.0f, -5.0f + (5.0f * m));
										
										mBulletManager.addObject(bullet2);	
									}
								}
							}else{
								if(mBossShotFlg){
									
									for(int m = 0; m < 3; m++){
										// ボスのマスタースパーク
										EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(enemy,context);
										bullet2.setId(-1);
										bullet2.setAnimationFrame(3);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_1,0);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_2,1);
										bullet2.setImage(context.getResources(),
												R.drawable.boss1_bullet2_3,2);
										
										position.set(enemy.getPosition().x
												+ enemy.getSize().mWidth / 2 - bullet2
													.getSize().mWidth / 2, enemy
												.getPosition().y
												+ enemy.getSize().mHeight / 2 - bullet2
													.getSize().mHeight / 2);
										
										bullet2.setPosition(position);
										bullet2.calcDirection(-10.0f, -5.0f + (5.0f * m));
										
										mBulletManager.addObject(bullet2);	
									}
								}
								
							}							
							
							// ボスの弾
							EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
									ally, enemy,context);
							bullet1.setId(i);
							bullet1.setImage(context.getResources(),
									R.drawable.boss1_bullet);
							
							position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet1
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet1
										.getSize().mHeight / 2);
							
							bullet1.setPosition(position);
							// Every Boss2 volley also fires one aimed bullet, sped up by a factor
							// of 1.5, whatever the flag state.
							bullet1.calcDirection(ally.getPosition(), position);
							bullet1.speedUp(1.5f);
							mBulletManager.addObject(bullet1);						
							
							// mBossShotFlg is one field on the manager, shared by all Boss2 and
							// Boss4 enemies, and flips after each Boss2 volley.
							mBossShotFlg= !mBossShotFlg;
						}
							break;
							
						case Boss3:{
							// State 6 fires a full ring of 12 bullets 30 degrees apart; for m = 3
							// the angle is π/2 and the direction is (0,10).
							if(6 == enemy.getState()){
								int MAX = 12;
								for(int m = 0; m < MAX; m++){
									double degree = 2 * Math.PI * m / MAX;
									EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
											ally, enemy,context);
									bullet3.setId(-1);
									bullet3.setImage(context.getResources(),
											R.drawable.middle1_bullet);
									
									position.set(enemy.getPosition().x
											+ enemy.getSize().mWidth / 2 - bullet3
												.getSize().mWidth / 2, enemy
											.getPosition().y
											+ enemy.getSize().mHeight / 2 - bullet3
												.getSize().mHeight / 2);
									
									bullet3.setPosition(position);
									bullet3.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10));
									mBulletManager.addObject(bullet3);
								}
								
								enemy.addRad(1);								
							}else{
								EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(
										enemy,context);
								bullet2.setId(-1);
								bullet2.setImage(context.getResources(),
										R.drawable.middle2_bullet);
								
								// Outside state 6, the bullet starts at three quarters of the
								// enemy's height rather than its middle.
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 2 - bullet2
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ (int)(enemy.getSize().mHeight* 0.75f) - bullet2
											.getSize().mHeight / 2);
								
								bullet2.setPosition(position);
								mBulletManager.addObject(bullet2);
							}
						}
							break;
							
						case Boss4:{	
							// Same rotating stream as Boss1, but with MAX 12 and add 2 (16 and 4
							// in nightmare) and rad decreasing, so it turns the other way. With
							// rad 0 in normal mode the angle is 2/12 of a turn (60 degrees),
							// giving direction (round 5.0, round 8.66) = (5,9).
							if(6 == enemy.getState()){
								double MAX = 12;
								double add = 2;
								if(StageManager.getInstance().getNightMareFlag()){
									MAX = 16;
									add = 4;
								}
								double degree = 2 * Math.PI * ((enemy.getRad() + add) / MAX);
								EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
										ally, enemy,context);
								bullet3.setId(i);
								bullet3.setAnimationFrame(3);
								bullet3.setImage(context.getResources(),
										R.drawable.boss2_bullet3_1,0);
								bullet3.setImage(context.getResources(),
										R.drawable.boss2_bullet3_2,1);
								bullet3.setImage(context.getResources(),
										R.drawable.boss2_bullet3_3,2);
								
								// The start point is a quarter of the width in and h/3 +
								// bulletHeight/2 down. An enemy at (100,200) sized 120x90 with a
								// 20x20 bullet gives (100+30-10, 200+30+20-10) = (120,240).
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 4 - bullet3
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ (enemy.getSize().mHeight /3 + bullet3.getSize().mHeight) - bullet3
											.getSize().mHeight / 2);
								
								bullet3.setPosition(position);
								bullet3.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10));
								mBulletManager.addObject(bullet3);
								enemy.addRad(-1);
							}else{
								EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(
										enemy,context);
								bullet2.setId(i);
								bullet2.setImage(context.getResources(),
										R.drawable.boss2_bullet);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 4 - bullet2
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ (enemy.getSize().mHeight /3 + bullet2.getSize().mHeight) - bullet2
											.getSize().mHeight / 2);
								
								bullet2.setPosition(position);
								mBulletManager.addObject(bullet2);
								
								// ボスのマスタースパーク
								if(mBossShotFlg){
									// On flagged volleys, four animated bullets fire. m picks the
									// launch height (y 50, or 100 above the stage view's height),
									// and l is passed to calcDirection together with the ally's
									// position.
									for(int m = 0; m < 2; m++){
										for(int l = 0; l < 2; l++){
											EnemyBullet_Type3 bullet3 = new EnemyBullet_Type3(ally,enemy,context);
											bullet3.setId(-1);
											bullet3.setAnimationFrame(3);
											bullet3.setImage(context.getResources(),
													R.drawable.boss2_bullet2_1,0);
											bullet3.setImage(context.getResources(),
													R.drawable.boss2_bullet2_2,1);
											bullet3.setImage(context.getResources(),
													R.drawable.boss2_bullet2_3,2);
											
											// 画面の上端付近と下端付近から発射
											position.set(enemy.getPosition().x
													+ enemy.getSize().mWidth / 2 - bullet3
														.getSize().mWidth / 2,
													m == 0 ? 50 : GameActivity.mStageView.getHeight() - 100);
											
											bullet3.setPosition(position);
											bullet3.calcDirection(l, position, ally.getPosition(),position);
											mBulletManager.addObject(bullet3);	
										}
									}	
								}
								// The flag flips after every Boss4 volley outside state 6, so the
								// four-bullet burst fires every other time.
								mBossShotFlg = !mBossShotFlg;
							}
							
							// In nightmare mode, one more bullet fires from the centre in any
							// state, with speed 20 and no direction call.
							if(StageManager.getInstance().getNightMareFlag() == true){
								EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
									ally, enemy,context);
								bullet1.setId(i);
								bullet1.setImage(context.getResources(),
									R.drawable.enemy_bullet);
							
								position.set(enemy.getPosition().x
									+ enemy.getSize().mWidth / 2 - bullet1
										.getSize().mWidth / 2, enemy
									.getPosition().y
									+ enemy.getSize().mHeight / 2 - bullet1
										.getSize().mHeight / 2);
							
								bullet1.setPosition(position);
								bullet1.setSpeed(20);
								mBulletManager.addObject(bullet1);						
							}
						}
							break;
							
						case Boss5:{
							// State 6 fires a ring of MAX bullets (8, or 16 in nightmare) offset
							// by rad degrees, and addRad(10) turns the next ring by 10 degrees.
							// With rad 10 and m = 2 of 8, the angle is 90+10 = 100 degrees, giving
							// direction (round -1.74, round 9.85) = (-2,10).
							if(6 == enemy.getState()){
								double MAX = 8;
								if(StageManager.getInstance().getNightMareFlag()){
									MAX = 16;
								}
								for(int m = 0; m < MAX; m++){
									double degree = 2 * Math.PI * m / MAX;
									degree += Math.toRadians(enemy.getRad());
									EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
											ally, enemy,context);
									bullet3.setId(-1);
									bullet3.setImage(context.getResources(),
											R.drawable.middle1_bullet);
									
									position.set(enemy.getPosition().x
											+ enemy.getSize().mWidth / 2 - bullet3
												.getSize().mWidth / 2, enemy
											.getPosition().y
											+ enemy.getSize().mHeight / 2 - bullet3
												.getSize().mHeight / 2);
									
									bullet3.setPosition(position);
									bullet3.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10));
									mBulletManager.addObject(bullet3);
								}
								enemy.addRad(10);								
							}else{
								EnemyBullet_Type1 bullet31 = new EnemyBullet_Type1(
										ally, enemy,context);
								bullet31.setId(-1);
								bullet31.setImage(context.getResources(),
										R.drawable.middle1_bullet);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 2 - bullet31
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ enemy.getSize().mHeight / 2 - bullet31
											.getSize().mHeight / 2);
								
								bullet31.setPosition(position);
								// Otherwise, one bullet is aimed at the ally from the centre, and
								// a Type2 bullet starts from three quarters of the height.
								bullet31.calcDirection(ally.getPosition(), position);
								mBulletManager.addObject(bullet31);
								
								EnemyBullet_Type2 bullet2 = new EnemyBullet_Type2(
										enemy,context);
								bullet2.setId(-1);
								bullet2.setImage(context.getResources(),
										R.drawable.middle3_bullet);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 2 - bullet2
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ (int)(enemy.getSize().mHeight* 0.75f) - bullet2
											.getSize().mHeight / 2);
								
								bullet2.setPosition(position);
								mBulletManager.addObject(bullet2);
							}
						}
							break;
							
						case Boss6:{	
							// State 6 sweeps with rad: as rad grows by one per volley, both the
							// angle and an added (rad - 8) or (rad - 10) term in the second
							// component change. Nightmare mode fires two bullets, the second using
							// |rad - 16| in place of rad.
							if(6 == enemy.getState()){
								if(StageManager.getInstance().getNightMareFlag()){
									for(int m = 0; m < 2; m++){
										double degree = 2 * Math.PI * (Math.abs(enemy.getRad() - (m * 16)) / 16);
										EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
												ally, enemy,context);
										bullet3.setId(-1);
										bullet3.setImage(context.getResources(),
												R.drawable.boss3_bullet);
										
										position.set(enemy.getPosition().x
												+ enemy.getSize().mWidth / 2 - bullet3
													.getSize().mWidth / 2, enemy
												.getPosition().y
												+ enemy.getSize().mHeight / 2 - bullet3
													.getSize().mHeight / 2);
										
										bullet3.setPosition(position);
										bullet3.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10 + (enemy.getRad() - 8)));
										mBulletManager.addObject(bullet3);	
									}
								}else{
									double degree = 2 * Math.PI * (enemy.getRad() / 20);
									EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(
											ally, enemy,context);
									bullet3.setId(-1);
									bullet3.setImage(context.getResources(),
											R.drawable.boss3_bullet);
									
									position.set(enemy.getPosition().x
											+ enemy.getSize().mWidth / 2 - bullet3
												.getSize().mWidth / 2, enemy
											.getPosition().y
											+ enemy.getSize().mHeight / 2 - bullet3
												.getSize().mHeight / 2);
									
									bullet3.setPosition(position);
									bullet3.calcDirection(Math.round(Math.cos(degree) * 10), Math.round(Math.sin(degree) * 10 + (enemy.getRad() - 10)));
									mBulletManager.addObject(bullet3);	
								}
								enemy.addRad(1);	
							}else if(7 == enemy.getState()){
								for(int m = 0; m < 3; m++){
									EnemyBullet_Type2 bullet = new EnemyBullet_Type2(
											enemy,context);
									bullet.setId(i);
									bullet.setAnimationFrame(3);
									bullet.setImage(context.getResources(),
											R.drawable.boss3_bullet2_1,0);
									bullet.setImage(context.getResources(),
											R.drawable.boss3_bullet2_2,1);
									bullet.setImage(context.getResources(),
											R.drawable.boss3_bullet2_3,2);
									
									position.set(enemy.getPosition().x
											+ enemy.getSize().mWidth / 5 - bullet
												.getSize().mWidth / 2, enemy
											.getPosition().y
											+ enemy.getSize().mHeight / 2 + 50.0f - m * 50);
									
									bullet.setPosition(position);
									if(StageManager.getInstance().getNightMareFlag() == true){
										bullet.calcDirection(-20.0f, 0.0f);
									}
									
									mBulletManager.addObject(bullet);
								}
								enemy.addRad(1);	
							}
							else{
								// Any other state fires one animated bullet with direction (-8,8)
								// and its image rotated by setRot(315).
								EnemyBullet_Type1 bullet1 = new EnemyBullet_Type1(
										ally, enemy,context);
								bullet1.setId(i);
								bullet1.setAnimationFrame(3);
								bullet1.setImage(context.getResources(),
										R.drawable.boss3_bullet3_1,0);
								bullet1.setImage(context.getResources(),
										R.drawable.boss3_bullet3_2,1);
								bullet1.setImage(context.getResources(),
										R.drawable.boss3_bullet3_3,2);
								
								position.set(enemy.getPosition().x
										+ enemy.getSize().mWidth / 5 - bullet1
											.getSize().mWidth / 2, enemy
										.getPosition().y
										+ (enemy.getSize().mHeight /3 + bullet1.getSize().mHeight) - bullet1
											.getSize().mHeight / 2);
								
								bullet1.setPosition(position);
								bullet1.calcDirection(-8.0f, 8.0f);
								bullet1.setRot(315);
								mBulletManager.addObject(bullet1);
							}
							
						}break;
						}
												
						// The counter is reset after every volley, including for a kind with no
						// case in the switch, which fires nothing.
						enemy.setFrmCnt(0);
					}
				}
			}
		}
	}

	/**
	 * オブジェクト取得
	 * 
	 * @return オブジェクト
	 */
	public BaseObject getObject(int i) {

		// Returns the raw slot: null for a destroyed enemy or an out-of-range index.
		BaseObject object = null;

		if (mObject != null) {

			try {

				// 破壊されている物はnull
				object = mObject[i];
			} catch (IndexOutOfBoundsException e) {
			}
		}

		return object;
	}

	/**
	 * オブジェクト削除
	 */
	public void deleteObject(int i) {

		if (mObject != null) {

			// Nulling the slot keeps the indices of the remaining enemies unchanged; every loop
			// here skips null slots.
			try {

				// 配列上からの削除
				mObject[i] = null;
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * 表示外のオブジェクトの解放
	 * 
	 * @param rect
	 *            範囲
	 */
	@Override
	public void deleteObject(Rect rect) {

		// 敵の解放
		super.deleteObject(rect);

		// 弾の解放
		mBulletManager.deleteObject(rect);
	}

	/**
	 * 効果音再生
	 */
	public void playEffectSound(EffectSoundFrequency sound) {

		super.playEffect(sound);
	}

	/**
	 * 画像の解放
	 */
	@Override
	public void release() {

		// Order: base images first, then bullets, then the singleton reference. A getInstance()
		// call after this builds a new manager, which fetches the bullet manager again from its
		// own getInstance.
		super.release();

		mBulletManager.release();
		
		if(mSelf != null){
			
			mSelf = null;
		}
	}

	/**
	 * プレイヤーと敵との当たり判定
	 * 
	 * @return 当たったか hitflg
	 */
	public boolean isHit(AllyManager allyManager) {

		// クラスが無ければ終わり
		if (mObject == null || allyManager == null || StageManager.getInstance().getGameOverFlag())
			return false;

		// プレイヤー情報の取得
		Ally_Base ally = (Ally_Base) allyManager.getObject();

		// プレイヤーの判定が無効なら終わり
		if (ally == null || ally.getHitFlg() || ally.getMatchlessFlg())
			return false;

		// 判定PG
		for (int i = 0; i < mObject.length; i++) {

			// 破壊された敵なら次へ
			EnemyBase enemy = (EnemyBase) mObject[i];

			if (enemy == null)
				continue;

			// 当たり判定
			if (HitObject.isHit2(enemy.getHitRect(), ally.getHitRect())) {
				
				// A shield absorbs the hit: one shield is spent, and the player keeps power and is
				// not flagged as hit. Without a shield, the player loses one power and gets image
				// state 0, an explosion and the hit flag, which makes later calls return false
				// before any collision test.
				if(ally.getGetShield() > 0){
					ally.setGainGetShield(-1);					
				}else{
					ally.gainPower(-1);
					allyManager.setImage(mContext.getResources(), 0);
					AllyExplode explode = new AllyExplode(ally.getPosition(),mContext,ally.getHyperFlg());
					ExplodeManager.getInstance(mContext).addObject(explode);
					ally.setHitFlg(true);
				}
				// Power below zero ends the game. This path returns before the enemy takes damage
				// and before the vibration or shield effect, and the game-over flag makes every
				// later call return false.
				if(ally.getPower() < 0){
					EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
					StageManager.getInstance().setGameOverFlag(true);
					allyManager.setImage(mContext.getResources(), 0);
					AllyExplode explode = new AllyExplode(ally.getPosition(),mContext,ally.getHyperFlg());
					ExplodeManager.getInstance(mContext).addObject(explode);
					return true;
				}				
				
				// A shield explosion effect plays for every hit that does not end the game, with
				// or without a shield.
				ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(allyManager.getPosition(),mContext));
				// When no shield remains, including right after the last one is spent, the image
				// state is built from bit flags: 0x01 always, plus 0x10 in nightmare mode. That
				// gives 0x11 in nightmare and 0x01 otherwise, replacing the state 0 set in the
				// no-shield branch.
				if(ally.getGetShield() == 0)
				{
					int state = 0;
					if(StageManager.getInstance().getNightMareFlag() == true){
						state = state | 0x10;
					}	
					state = state | 1;
					allyManager.setImage(mContext.getResources(), state);
				}				
				
				// ヒット時のバイブ設定
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				// The hit vibration lasts 100 milliseconds.
				vibrator.vibrate(100);

				// 敵の体力を減らす
				enemy.gainPower(-1);

				// An enemy whose power falls below 1 is released and its slot nulled before the
				// boss listener is told. The local reference keeps the listener reachable after
				// the slot is cleared.
				if (1 > enemy.getPower()) {

					if (mObject[i] != null) {

						mObject[i].release();
					}

					mObject[i] = null;					

					// ボスなら倒されたことをリスナーに知らせる
					if (enemy.getBossDefeatListener() != null) {
						enemy.getBossDefeatListener().defeatBoss();
					}
				}

				// Only the first overlapping enemy is handled per call.
				return true;
			}
		}

		return false;
	}

	/**
	 * 敵の弾と戦闘機の当たり判定
	 * 
	 * @return 当たっていたらtrue
	 */
	public boolean isHitBullet(AllyManager allyManager) {

		// Collisions between enemy bullets and the player are resolved entirely by the bullet
		// manager.
		return mBulletManager.isHit(allyManager);
	}

	/**
	 * アイテムボックスとの当たり判定
	 */
	public void isHit(ItemBoxManager itemBoxManager) {

		// Collisions between enemy bullets and item boxes are handled by the bullet manager.
		mBulletManager.isHit(itemBoxManager);
	}

	/**
	 * 敵の弾を取得
	 * 
	 * @return
	 */
	public EnemyBulletManager getEnemyBulletManager() {
		
		// Exposes the same bullet manager that this class moves, draws and releases.
		return mBulletManager;
	}
	
	/**
	 * 指定のアイテムボックスと重なっている敵がいるか
	 * @return
	 */
	public boolean isOverlappedItemBox(ItemBoxBase item){
		
		// Returns true at the first live enemy whose hit rectangle overlaps the item's, and false
		// when none do or the array is unset.
		if(mObject != null){
			
			for(BaseObject object: mObject){
				
				if(object != null){
					
					EnemyBase enemy = (EnemyBase)object;
					
					if(HitObject.isHit2(item.getHitRect(), enemy.getHitRect())){
						
						return true;
					}
				}
			}
		}
			
		return false;
	}
}
