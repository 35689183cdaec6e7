/*
 * Holds the enemy bullets as one shared instance, in the slot array inherited from BaseManager,
 * and moves, draws and resolves the collisions of each live bullet. isHit(AllyManager) makes a
 * bullet spend the player's shield or power, ends the game once power falls below zero, and adds
 * effects through ExplodeManager. isHit(ItemBoxManager) lets bullets break item boxes and removes
 * each bullet that hits one. Neither check does anything once StageManager reports game over, and
 * release clears the shared instance so the next getInstance builds a new one.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.magicalmagic.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BulletBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.ShieldExplode;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * メタクラス.
 *
 */
public class EnemyBulletManager extends BaseManager {
	

	/** 唯一のインスタンス. */
	private static EnemyBulletManager mSelf = null;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	private EnemyBulletManager(Context context) {
		super(context);
	}

	/**
	 * 生成.
	 * 
	 * @param context コンテキスト.
	 * @return インスタンス.
	 */
	public static EnemyBulletManager getInstance(Context context) {
		// The instance is created on the first call only; later calls return it and ignore their
		// context argument.
		if (null == mSelf) mSelf = new EnemyBulletManager(context);
		
		return mSelf;
		
	}
	
	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#getPosition
	 */
	@Override
	public Position getPosition() {
		return null;
	}
	
	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#setPosition
	 */
	@Override
	public void setPosition(Position position) {
	}

	/**
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#getSize
	 */
	@Override
	public Size getSize() {
		return null;
	}
	
	/**
	 * オーバーライドメソッド.描画宮処理.
	 * @see BaseManager#onDraw
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		if (null != mObject) {
			
			for (int i = 0; i < mObject.length; i++) {
				if (null != mObject[i]) {
					mObject[i].draw(canvas);
				}
			}
			
		}
	}
	
	/**
	 * このクラスからの直接呼び出しは禁止.
	 */
	@Override
	public void shot() {}
	
	/**
	 * 移動処理.
	 */
	public void move() {
		
		if (null != mObject) {
			
			for (int i = 0; i < mObject.length; i++) {
				if (null != mObject[i]) {
					mObject[i].move();
				}
			}
			
		}
	}
	
	/**
	 * ヒット判定.
	 * 
	 * @param ally_mng 自機マネージャクラス.
	 * @return true:自機に当たった.
	 */
	public boolean isHit(AllyManager ally_mng) {
		
		// No hit is counted while the game-over flag is set, so bullets cannot damage the player
		// after the game has ended.
		if (null == mObject || null == ally_mng || 
				StageManager.getInstance().getGameOverFlag()) 
			return false;
		
		 Ally_Base ally = ally_mng.getObject();
		 
		 // A player that is already marked hit, or has the matchless flag set, is not tested at
		 // all, and no bullet is spent.
		 if (null != ally && !ally.getHitFlg() && !ally.getMatchlessFlg()) {
			 
			 Size ally_size = null;
			 Position ally_pos = null;
			 
			 for (int i = 0; i < mObject.length; i++) {
				 
				BulletBase bullet = (BulletBase)mObject[i];
				
				if (null != bullet) {
					 
					ally_size = new Size();
					
					ally_pos = new Position(ally.getPosition().x, ally.getPosition().y);
					
					ally_pos.x += 
						(ally.getSize().mWidth / 2) - (ally_size.mWidth / 2);
					
					ally_pos.y += 
						(ally.getSize().mHeight / 2) - (ally_size.mHeight / 2);
			
					// Only the first bullet that overlaps the player is handled, because every
					// branch below returns, so several overlapping bullets cost one hit per call.
					if (HitObject.isHit2(bullet.getHitRect(), ally.getHitRect())) {
			            
			            // A shield count above zero absorbs the hit. Otherwise the player loses
			            // one power point, an explosion is added and the hit flag is set, which
			            // makes later calls skip the player while the flag stays set.
			            if (ally.getGetShield() > 0)
			               ally.setGainGetShield(-1);
			            else {
			            	ally.gainPower(-1);
				            ally_mng.setImage(mContext.getResources(), 0);
				            
					        AllyExplode explode = new AllyExplode(ally.getPosition(), mContext, ally.getHyperFlg());
					        ExplodeManager.getInstance(mContext).addObject(explode);
					        
					        ally.setHitFlg(true);
			            }
			            
			            // Example: with power 0 and no shield, the hit brings power to -1 and the
			            // game ends here; the method returns before the bullet loses power.
			            if (ally.getPower() < 0) {
			            	
			            	EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
			            	
			            	StageManager.getInstance().setGameOverFlag(true);
			            	
			            	ally_mng.setImage(mContext.getResources(), 0);
				            
					        AllyExplode explode = new AllyExplode(ally.getPosition(), mContext, ally.getHyperFlg());
					        ExplodeManager.getInstance(mContext).addObject(explode);
			            	
			            	return true;
			            	
			             }
			            
			            ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(ally_mng.getPosition(), mContext));
			            
			            // The image state is 1, or 0x11 when the nightmare flag is set. A shield
			            // of 1 that absorbs a hit drops to 0 and lands here, and an unshielded hit
			            // also lands here, replacing the state 0 set above.
			            if (ally.getGetShield() == 0) {
				        	int state = 0;
				        	
				        	// ナイトメア時は 0x10 のフラグを立てる
				        	if (StageManager.getInstance().getNightMareFlag()) {
				        		state |= 0x10;
				        	}
				        	state |= 1;
				        	
				        	ally_mng.setImage(mContext.getResources(), state);
				        }
			            
			            Vibrator vibrator = 
			            	(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
			            // The argument is in milliseconds, so every hit that does not end the game
			            // gives a 100 ms vibration.
			            vibrator.vibrate(100);
			            
			            
			            // Each hit costs the bullet one power, and the bullet is released and
			            // cleared once its power is below 1, so a bullet with power 2 survives its
			            // first hit.
			            bullet.gainPower(-1);
			            if (1 > bullet.getPower()) {
			            	if (null != mObject[i]) mObject[i].release();
			            	mObject[i] = null;
			            }
			            
			            return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * ヒット判定.
	 * 
	 * @param itembox_mng アイテム箱管理クラス.
	 */
	public void isHit(ItemBoxManager itembox_mng) {
		
		if (null == mObject || null == itembox_mng || 
				StageManager.getInstance().getGameOverFlag()) return;
		
		for (int i = 0; i < mObject.length; i++) {
			
			BulletBase bullet = (BulletBase)mObject[i];
			
			if (null != bullet) {
				
				Position bullet_pos = bullet.getPosition();
				
				// Every bullet is checked against the item boxes until it hits one; a box whose
				// power drops below 1 is removed through its index.
				for (int j = 0; j < itembox_mng.countObject() && null != mObject[i]; j++) {
			
					ItemBoxBase itembox = (ItemBoxBase)itembox_mng.getObject(j);
					
					if (null != itembox) {
						
						if (HitObject.isHit2(bullet.getHitRect(), itembox.getHitRect())) {
							
							itembox.gainPower(-1);
							
							if (1 > itembox.getPower()) {
								
								EffectSoundManager.getInstance(mContext).
								play(EffectSoundFrequency.Meteor_Destroy);
								
								// A broken box shows an EnemyExplode if its kind is ItemBox1 and
								// an ItemExplode for any other kind, both at the bullet's
								// position.
								if (EnemyKind.ItemBox1 == itembox.getItemKind()) {
									ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(bullet_pos, mContext));
								}
								else {
									ExplodeManager.getInstance(mContext).addObject(new ItemExplode(bullet_pos, mContext));
								}

					            itembox_mng.deleteObject(j);
							}
							else {
								
								// A box that survives still shows an explosion at the bullet.
								ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(bullet_pos, mContext));
							}

				            
				            
							// The bullet is used up on any box hit whatever its own power, unlike
							// a hit on the player.
							if (null != mObject[i]) mObject[i].release();
							// Once this slot is cleared, the inner loop ends, so one bullet hits
							// one box.
							mObject[i] = null;
						}
					}
				}
			}
		}
	}
	
	/**
	 * オーバーライドメソッド.解放処理.
	 * @see BaseManager#release
	 */
	@Override
	public void release() {
		
		// After the base release, the shared reference is dropped, so the next getInstance creates
		// a new manager with the context it is given.
		super.release();
		
		if (null != mSelf) mSelf = null;
		
	}
	
}
