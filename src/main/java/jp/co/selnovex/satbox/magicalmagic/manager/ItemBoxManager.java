/*
 * Holds item boxes as one shared instance, in the slot array inherited from BaseManager. add
 * stores a box only while fewer than MAX_ITEM_OBJECTS slots are filled, and move and onDraw walk
 * the live slots. isHit(AllyManager) hurts the player on contact, spending shield before power
 * just as the bullet check does. EnemyBulletManager reaches boxes through getObject and removes
 * broken ones through deleteObject, and isOverlappedItemBox tests an enemy against every box.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.magicalmagic.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic.parts.BaseObject;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic.parts.EnemyExplode;
import jp.co.selnovex.satbox.magicalmagic.parts.ItemBoxBase;
import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic.util.HitObject;
import jp.co.selnovex.satbox.magicalmagic.util.Position;
import jp.co.selnovex.satbox.magicalmagic.util.Size;

/**
 * メタクラス.
 *
 */
public class ItemBoxManager extends BaseManager {
	
	/**
	 * 最大オブジェクト数
	 */
	public static final int MAX_ITEM_OBJECTS = 3;

	/** 唯一のインスタンス. */
	private static ItemBoxManager mSelf = null;

	/**
	 * コンストラクタ.
	 * 
	 * @param context コンテキスト.
	 */
	private ItemBoxManager(Context context) {
		super(context);
	}

	/**
	 * 生成.
	 * 
	 * @param context コンテキスト.
	 * @return インスタンス.
	 */
	public static ItemBoxManager getInstance(Context context) {
		
		// Created on the first call; later context arguments are ignored.
		if (null == mSelf) 
			mSelf = new ItemBoxManager(context);
		
		return mSelf;
	}
	
	/**
	 * オブジェクトの追加.
	 * 
	 * @param itembox アイテム箱オブジェクト.
	 */
	public void add(ItemBoxBase itembox) {
		
		// A box offered while the limit is reached is dropped without any signal to the caller.
		if (isAddObject()) {
			super.addObject(itembox);
		}
	}
	
	/**
	 * オブジェクト追加判定.
	 * 
	 * @return true:追加可能.
	 */
	public boolean isAddObject() {
		
		// Without a slot array this returns false, so add stores nothing.
		if (null != mObject) {
			
			int count = 0;
			
			for (int i = 0; i < mObject.length; i++) {
			
				if (null != mObject[i]) {
					count++;
				}
			}
			
			// Only non-null slots are counted, so cleared slots free room: two live boxes give a
			// count of 2 and adding is allowed, while at three it is refused.
			if (MAX_ITEM_OBJECTS > count) return true;
			
		}
		
		return false;
	}
	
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
	 * オーバーライドメソッド.このクラスは呼び出し禁止.
	 * @see BaseManager#shot
	 */
	@Override
	public void shot() {}
	
	/**
	 * オーバーライドメソッド.描画処理.
	 * @see BaseManager#onDraw
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (null == mObject)
			return;
		for (int i = 0; i < mObject.length; i++) {
			if (null == mObject[i])
				continue;
			mObject[i].draw(canvas);
		}
	}
	
	/**
	 * 効果音の再生.
	 * 
	 * @param sound 発生させる効果音.
	 */
	public void playEffectSound(EffectSoundFrequency sound) {
		super.playEffect(sound);
	}
	
	/**
	 * アイテム箱オブジェクトの削除.
	 * 
	 * @param index アイテム箱オブジェクトのインデックス.
	 */
	public void deleteObject(int index) {
		
		if (null != mObject) {
			
			try {
				// An index outside the array is ignored, because ArrayIndexOutOfBoundsException is
				// a subclass of IndexOutOfBoundsException.
				mObject[index] = null;
			}
			catch (IndexOutOfBoundsException e) {}
		}
	}
	
	/**
	 * オブジェクトの取得.
	 * 
	 * @param index インデックス.
	 * @return オブジェクト.
	 */
	public BaseObject getObject(int index) {
		
		if (null != mObject) {
			
			try {
				// An out-of-range index returns null, the same as an empty slot.
				return mObject[index];
			}
			catch (IndexOutOfBoundsException e) {}
		}
		
		return null;
	}
	
	
	/**
	 * ヒット判定.
	 * 
	 * @param ally_mng 自機管理メタクラス.
	 * 
	 * @return true:自機に衝突.
	 */
	public boolean isHit(AllyManager ally_mng) {
		
		if (null == mObject || null == ally_mng || 
				StageManager.getInstance().getGameOverFlag()) return false;
		
		Ally_Base ally = ally_mng.getObject();
		
		// A player already marked hit, or with the matchless flag set, is not tested against any
		// box.
		if (null == ally || ally.getHitFlg() || ally.getMatchlessFlg()) return false;
		
		for (int i = 0; i < mObject.length; i++) {
		
			ItemBoxBase itembox = (ItemBoxBase)mObject[i];
			
			if (null != itembox) {
				
				Position itembox_pos = itembox.getPosition();
				
				// Only the first box touching the player is handled, since every branch below
				// returns.
				if (HitObject.isHit2(itembox.getHitRect(), ally.getHitRect())) {
		            
		            // Shield is spent first; without one the player loses one power, its image
		            // resets to state 0, an explosion is added and the hit flag is set.
		            if (ally.getGetShield() > 0)
		               ally.setGainGetShield(-1);
		            else {
		            	ally.gainPower(-1);
			            ally_mng.setImage(mContext.getResources(), 0);
			            
				        AllyExplode explode = new AllyExplode(ally.getPosition(), mContext, ally.getHyperFlg());
				        ExplodeManager.getInstance(mContext).addObject(explode);
				        
				        ally.setHitFlg(true);
		            }
		            
		            // Power below zero ends the game, and the method returns before the box loses
		            // any power.
		            if (ally.getPower() < 0) {
		            	
		            	EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
		            	
		            	StageManager.getInstance().setGameOverFlag(true);
		            	
		            	ally_mng.setImage(mContext.getResources(), 0);
			            
				        AllyExplode explode = new AllyExplode(ally.getPosition(), mContext, ally.getHyperFlg());
				        ExplodeManager.getInstance(mContext).addObject(explode);
		            	
		            	return true;
		            	
		             }
		            
		            // Unlike the bullet check, the effect here is an EnemyExplode placed at the
		            // box's position.
		            ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(itembox_pos, mContext));
		            
		            // The image state becomes 1, or 0x11 when the nightmare flag is set.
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
		            vibrator.vibrate(100);
		            
		            
		            // Each contact costs the box one power, so a box with power 1 is released and
		            // cleared on its first contact.
		            itembox.gainPower(-1);
		            if (1 > itembox.getPower()) {
		            	if (null != mObject[i]) mObject[i].release();
		            	mObject[i] = null;
		            }

		            return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * オーバーライドメソッド.解放処理.
	 * @see BaseManager#release
	 */
	@Override
	public void release() {
		
		super.release();
		
		if (null != mSelf) mSelf = null;
		
	}
	
	/**
	 * 敵とアイテム箱が重なっているかの判定.
	 * 
	 * @param enemy 敵オブジェクト.
	 * 
	 * @return true:重なっている.
	 */
	public boolean isOverlappedItemBox(EnemyBase enemy) {
		
		if (null == mObject) return false;
		
		// Returns true at the first box whose hit rectangle overlaps the enemy's, and false if
		// there is no slot array or no box overlaps.
		for (int i = 0; i < mObject.length; i++) {
			
			if (null != mObject[i]) {
				
				ItemBoxBase itembox = (ItemBoxBase)mObject[i];
				
				// enemy must not be null, since its hit rectangle is read without a check.
				if (HitObject.isHit2(itembox.getHitRect(), enemy.getHitRect())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
}
