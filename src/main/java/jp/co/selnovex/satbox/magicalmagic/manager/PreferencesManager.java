/*
 * Stores the game's lasting player data in one private SharedPreferences file, through a single
 * shared instance: points, high score, stage progress, player name, sound switches and one-time
 * display flags. Callers get the instance with getInstance. Each getter then reads one key with
 * its own default, and each setter writes one key and commits at once, so values survive restarts.
 * release drops the shared reference, so the next getInstance builds a fresh one.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesManager {
	
	/**
	 * Shared instance, created lazily by getInstance and cleared by release.
	 */
	private static PreferencesManager mSelf = null;
	private SharedPreferences mSP;
	
	/**
	 * Name of the preferences file; changing it makes all previously saved values unreachable.
	 */
	public static final String PREFERENCES_NAME = "GalaxyLaserII";
	
	/** ポイント保存キー */
	public static final String KEY_POINT = "Point";
	/** ハイスコア保存キー */
	public static final String KEY_HIGHSCORE = "HighScore";
	/** ナイトメアモードフラグ */
	public static final String KEY_NIGHTMARE = "NightMare";
	/** プレイヤーネーム保存キー */
	public static final String KEY_NAME = "Name";
	/** ステージ保存キー(通常モード) */
	public static final String KEY_STAGE = "StageNormal";
	/** ステージ保存キー(ナイトメアモード) */
	public static final String KEY_STAGE_NIGHTMARE = "StageNightmare";
	
	/** 最後にプレイしたステージ保存キー */
	public static final String KEY_STAGE_LATEST = "StageLatest";
	
	/** ナイトメアメッセージ表示フラグ保存キー */
	public static final String KEY_NIGHTMARE_MSG = "NightMareMsg";

	/** BGM設定キー */
	public static final String KEY_BGM = "BgmSetting";
	/** SE設定キー */
	public static final String KEY_SE = "SeSetting";
	/** ポイント上限 */
	public static final int AD_POINT_MAX = 99999;
	
	/** OP表示フラグ */
	public static final String KEY_OP_FLG = "OpeningFlg";
	
	private PreferencesManager(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		mSP = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean getNightmareMsgFlg() {
		return mSP.getBoolean(KEY_NIGHTMARE_MSG, false);
	}
	
	/**
	 * Only ever sets the flag to true; no method here clears it.
	 */
	public void setNightmareMsgFlg() {
		Editor editor = mSP.edit();
		editor.putBoolean(KEY_NIGHTMARE_MSG, true);
		editor.commit();
	}

	/**
	 * インスタンス取得
	 * @param context
	 * @return PreferencesManager
	 */
	public static PreferencesManager getInstance(Context context) {
		// Only the first caller's context is used; contexts passed on later calls are ignored
		// until release.
		if(mSelf == null) {
			mSelf = new PreferencesManager(context);
		}
		return mSelf;
	}
	
	/**
	 * ポイントの取得
	 * @return point
	 */
	public int getPoint() {
		return mSP.getInt(KEY_POINT, 0);
	}
	
	/**
	 * ポイントの加算
	 * @param add_point
	 */
	public void addPoint(int add_point) {
		// Reads the current total (0 when never saved) and writes the sum; for example, stored 100
		// plus 50 stores 150.
		Editor editor = mSP.edit();
		editor.putInt(KEY_POINT, mSP.getInt(KEY_POINT, 0) + add_point);
		// commit writes synchronously, so a following getPoint sees the new value.
		editor.commit();
	}
	
	/**
	 * ポイントの設定
	 * @param point
	 */
	public void setPoint(int point) {
		// 上限を設ける
		if (point >= AD_POINT_MAX) {
			// Values at or above the limit are clamped, e.g. 120000 becomes 99999; negative values
			// pass through unchanged.
			point = AD_POINT_MAX;
		}
		Editor editor = mSP.edit();
		editor.putInt(KEY_POINT, point);
		editor.commit();
	}
	
	/**
	 * ハイスコアの取得
	 * @return hiscore
	 */
	public int getHighScore() {
		return mSP.getInt(KEY_HIGHSCORE, 0);
	}
	
	/**
	 * ハイスコアの設定
	 * @param hiScore
	 */
	public void setHighScore(int hiScore) {
		int oldHiScore = getHighScore();
		// Only a strictly higher score is written; an equal or lower one leaves the stored record
		// as is, so repeated calls keep the maximum.
		if(hiScore > oldHiScore) {
			Editor editor = mSP.edit();
			editor.putInt(KEY_HIGHSCORE, hiScore);
			editor.commit();
		}
	}
	
	/**
	 * ナイトメアモードフラグの取得
	 * @return
	 */
	public boolean getNightMareFlag() {
		return mSP.getBoolean(KEY_NIGHTMARE, false);
	}
	
	/**
	 * ナイトメアモードフラグの設定
	 * @param nightMareFlag
	 */
	public void setNightMareFlag(boolean nightMareFlag) {
		Editor editor = mSP.edit();
		editor.putBoolean(KEY_NIGHTMARE, nightMareFlag);
		editor.commit();
	}
	
	/**
	 * プレイヤーネームの取得
	 * @return
	 */
	public String getName() {
		// Returns an empty string when no name has been saved.
		return mSP.getString(KEY_NAME, "");
	}
	
	/**
	 * プレイヤーネームの設定
	 * @param name
	 */
	public void setName(String name) {
		Editor editor = mSP.edit();
		editor.putString(KEY_NAME, name);
		editor.commit();
	}
	
	/**
	 * 最大ステージの取得(通常モード)
	 * @return maxStage
	 */
	public int getMaxStage() {
		// Defaults to 0 here, whereas the nightmare and latest-stage getters default to 1.
		return mSP.getInt(KEY_STAGE, 0);
	}
	
	public boolean getBgmSetting() {
		// Both sound settings default to on until the player saves a choice.
		return mSP.getBoolean(KEY_BGM, true);
	}
	
	public boolean getSeSetting() {
		return mSP.getBoolean(KEY_SE, true);
	}
	
	/**
	 * 最大ステージの設定(通常モード)
	 * @param stage
	 */
	public void setMaxStage(int stage) {
		Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE, stage);
		editor.commit();
	}
	
	public void setSeSetting(boolean se) {
		Editor editor = mSP.edit();
		editor.putBoolean(KEY_SE, se);
		editor.commit();
	}
	
	public void setBgmSetting(boolean bgm) {
		Editor editor = mSP.edit();
		editor.putBoolean(KEY_BGM, bgm);
		editor.commit();
	}
	
	/**
	 * 最大ステージの取得(ナイトメアモード)
	 * @return nightmareStage
	 */
	public int getMaxStageNightmare() {
		return mSP.getInt(KEY_STAGE_NIGHTMARE, 1);
	}
	
	/**
	 * 最大ステージの設定(ナイトメアモード)
	 * @param stage
	 */
	public void setMaxStageNightmare(int stage) {
		Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE_NIGHTMARE, stage);
		editor.commit();
	}
	
	/**
	 * 最後に選択したステージの取得
	 * @return
	 */
	public int getStageLatest() {
		return mSP.getInt(KEY_STAGE_LATEST, 1);
	}
	
	/**
	 * 最後に選択したステージの設定
	 * @param stage
	 */
	public void setStageLatest(int stage) {
		Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE_LATEST, stage);
		editor.commit();
	}
	
	/**
	 * インスタンス破棄
	 */
	public void release() {
		if(mSelf != null) {
			// Only the static reference is cleared; callers still holding the old instance keep
			// using the same preferences file.
			mSelf = null;
		}
	}
	
	/**
	 * オープニング表示フラグの取得
	 * false 表示していない
	 * true  表示済み
	 * @return
	 */
	public boolean getOpeningFlg() {
		// Stays false until setOpeningFlg(true) is called, meaning the opening has not yet been
		// shown.
		return mSP.getBoolean(KEY_OP_FLG, false);
	}
	
	/**
	 * オープニング表示済みフラグの設定
	 * @param flg
	 */
	public void setOpeningFlg(boolean flg) {
		Editor editor = mSP.edit();
		editor.putBoolean(KEY_OP_FLG, flg);
		editor.commit();
	}
}
