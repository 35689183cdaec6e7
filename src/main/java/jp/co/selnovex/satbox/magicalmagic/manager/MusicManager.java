/*
 * Holds at most one MediaPlayer for background music. play always stops and frees the current
 * track first, then starts the new one only when the BGM setting is on; suspend and resume pause
 * and restart that same player.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * BGM管理（MediaPlayer）. BGM設定がOFFのときは鳴らさない.
 */
public class MusicManager {

	/** 唯一のインスタンス. */
	private static MusicManager mSelf = null;

	private Context mContext;
	private MediaPlayer mPlayer;

	private MusicManager(Context context) {
		mContext = context;
	}

	/**
	 * 生成.
	 */
	public static MusicManager getInstance(Context context) {
		if (null == mSelf) mSelf = new MusicManager(context);
		return mSelf;
	}

	/**
	 * BGMの再生. 再生中の曲は止める.
	 * 
	 * @param resId 曲のリソースID.
	 * @param loop true:ループ再生.
	 */
	public void play(int resId, boolean loop) {
		// Stopping before the setting check means a playing track is silenced by the next play
		// call once BGM is turned off.
		stop();
		if (!PreferencesManager.getInstance(mContext).getBgmSetting()) return;
		mPlayer = MediaPlayer.create(mContext, resId);
		// create returns null when the resource cannot be opened, and then nothing plays.
		if (null == mPlayer) return;
		mPlayer.setLooping(loop);
		mPlayer.start();
	}

	/**
	 * BGMの停止.
	 */
	public void stop() {
		if (null == mPlayer) return;
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
	}

	/**
	 * 一時停止.
	 */
	public void suspend() {
		if (null != mPlayer && mPlayer.isPlaying()) mPlayer.pause();
	}

	/**
	 * 一時停止からの再開.
	 */
	public void resume() {
		if (null == mPlayer || mPlayer.isPlaying()) return;
		// The setting is checked again here, so a track paused before BGM was turned off stays
		// paused.
		if (PreferencesManager.getInstance(mContext).getBgmSetting()) mPlayer.start();
	}

	/**
	 * 解放処理.
	 */
	public void release() {
		stop();
		mSelf = null;
	}
}
