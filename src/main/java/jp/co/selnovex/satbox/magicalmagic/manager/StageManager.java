/*
 * Holds the in-memory state of the current play session: the stage number, the game-over, clear
 * and nightmare flags, and a table of lengths for six stage slots. setNightMareFlag fills the
 * table, so it must be called before getStageLength, which otherwise returns 0. Nothing here is
 * saved to storage; release discards the shared instance.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import java.util.HashMap;

public class StageManager {

	private int mStage;
	/** ゲームオーバー判定 */
	private boolean mGameOverFlag;
	private boolean mNightMareFlag;
	/** ステージマップ */
	private HashMap<Integer, Integer> mStageMap;
	/** ステージクリアフラグ */
	private boolean mClear;
	private static StageManager mSelf = null;
	
	private StageManager() {
		mStageMap = new HashMap<Integer, Integer>();
		mStage = 1;
		mGameOverFlag = false;
		mNightMareFlag = false;
		mClear = false;
	}
	
	public static StageManager getInstance() {
		if(mSelf == null) {
			mSelf = new StageManager();
		}
		return mSelf;
	}
	
	/**
	 * ステージの長さを取得
	 * @param stage
	 * @return length
	 */
	public int getStageLength(int stage) {
		// Asking for a length also makes that stage the current one reported by getStage.
		mStage = stage;
		// Stages wrap every six: stage 8 gives ((8-1)%6)+1 = 2, which is length 75 in normal mode
		// or 125 in nightmare mode. Stage 0 maps to key 0, which is absent, so 0 is returned.
		Integer length = mStageMap.get(((stage - 1) % 6) + 1);
		return length != null ? length : 0;
	}
	
	/**
	 * インスタンス破棄
	 */
	public void release() {
		if(mSelf != null) {
			mSelf = null;
		}
	}
	
	/**
	 * ステージの取得
	 * @return stage
	 */
	public int getStage() {
		return mStage;
	}
	
	public void setGameOverFlag(boolean flag) {
		mGameOverFlag = flag;
	}
	
	public boolean getGameOverFlag() {
		return mGameOverFlag;
	}
	
	public void setNightMareFlag(boolean flag) {
		mNightMareFlag = flag;
		// Each call overwrites all six entries, so switching mode replaces the whole table; each
		// nightmare length is 50 longer than its normal slot.
		if(!mNightMareFlag) {
			mStageMap.put(1, 60);
			mStageMap.put(2, 75);
			mStageMap.put(3, 90);
			mStageMap.put(4, 105);
			mStageMap.put(5, 120);
			mStageMap.put(6, 135);
		}
		else {
			mStageMap.put(1, 110);
			mStageMap.put(2, 125);
			mStageMap.put(3, 140);
			mStageMap.put(4, 155);
			mStageMap.put(5, 170);
			mStageMap.put(6, 185);
		}
	}
	
	public boolean getNightMareFlag() {
		return mNightMareFlag;
	}
	
	public void setClearFlag(boolean clearFlag) {
		mClear = clearFlag;
	}
	
	public boolean getClearFlag() {
		return mClear;
	}
}
