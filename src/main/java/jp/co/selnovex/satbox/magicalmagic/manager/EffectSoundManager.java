/*
 * Loads every sound effect listed in EffectSoundFrequency into one SoundPool when the shared
 * instance is first created, and plays them by enum value only while the SE setting is on. release
 * frees the pool and clears the instance, so a later getInstance loads all sounds again.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.EnumMap;

import jp.co.selnovex.satbox.magicalmagic.util.EffectSoundFrequency;

/**
 * 効果音管理（SoundPool）. SE設定がOFFのときは鳴らさない.
 */
public class EffectSoundManager {

	/** 同時再生数. */
	private static final int MAX_STREAMS = 8;

	/** 唯一のインスタンス. */
	private static EffectSoundManager mSelf = null;

	private Context mContext;
	private SoundPool mSoundPool;
	private EnumMap<EffectSoundFrequency, Integer> mSoundId;

	@SuppressWarnings("deprecation")
	private EffectSoundManager(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mSoundId = new EnumMap<EffectSoundFrequency, Integer>(EffectSoundFrequency.class);
		for (EffectSoundFrequency sound : EffectSoundFrequency.values()) {
			// load returns one sound ID per effect, and play looks that ID up in this map.
			mSoundId.put(sound, mSoundPool.load(context, sound.getResId(), 1));
		}
	}

	/**
	 * 生成.
	 */
	public static EffectSoundManager getInstance(Context context) {
		if (null == mSelf) mSelf = new EffectSoundManager(context);
		return mSelf;
	}

	/**
	 * 効果音の再生.
	 */
	public void play(EffectSoundFrequency sound) {
		if (!PreferencesManager.getInstance(mContext).getSeSetting()) return;
		// Plays at full volume on both channels, with no loop and at normal rate.
		mSoundPool.play(mSoundId.get(sound), 1.0f, 1.0f, 0, 0, 1.0f);
	}

	/**
	 * 解放処理.
	 */
	public void release() {
		mSoundPool.release();
		mSelf = null;
	}
}
