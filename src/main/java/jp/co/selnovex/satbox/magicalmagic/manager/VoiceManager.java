/*
 * Speaks short English phrases for game events through the platform text-to-speech engine, using a
 * lazily created shared instance. Construction starts the engine and fills a map from Voice values
 * to phrases. The engine reports readiness later through onInit, and speak stays silent until that
 * succeeds with US English available. release shuts the engine down and drops the shared
 * reference.
 */
package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import jp.co.selnovex.satbox.magicalmagic.util.Voice;

public class VoiceManager implements TextToSpeech.OnInitListener {

	private TextToSpeech mTTS;
	private boolean mEnabled;
	private Context mContext;
	private HashMap<Voice, String> mPhrases;
	private static VoiceManager mSelf = null;
	
	private VoiceManager(Context context) {
		mContext = context;
		mEnabled = false;
		mPhrases = new HashMap<Voice, String>();
		mTTS = null;
		init();
	}
	
	public static VoiceManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}
	
	private void init() {
		// The engine starts asynchronously and calls onInit on this object when it is ready.
		mTTS = new TextToSpeech(mContext, this);
		mPhrases.put(Voice.DoubleShot, "Fire Arrow!");
		mPhrases.put(Voice.BackShot, "Back Fire!");
		mPhrases.put(Voice.PowerShot, "Fire Ball!");
		mPhrases.put(Voice.SpeedUp, "Rapid Fire!");
		mPhrases.put(Voice.Shield, "Magic Shield!");
		mPhrases.put(Voice.Warning, "Warning");
		mPhrases.put(Voice.Boss, "Warning. Warning.    An unknown big monster is approaching fast.");
		mPhrases.put(Voice.GameStart, "Welcome to the Magical Magic World!");
		mPhrases.put(Voice.Nightmare, "Nightmare stage is unlocked");
		mPhrases.put(Voice.ShieldBroken, "Magic shield is broken!");
		mPhrases.put(Voice.Black, "Oh, No!");
		mPhrases.put(Voice.Helper, "Summon animals!");
		mPhrases.put(Voice.Destroy, "the  big  monster  was  destroyed.");
	}

	@Override
	public void onInit(int status) {
		if ((mTTS != null) && (status == TextToSpeech.SUCCESS)) {
            Locale locale = Locale.US;
            // Results of LANG_AVAILABLE or above mean the language can be used; negative results
            // mean missing data or no support, which leaves speech disabled.
            if (mTTS.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
            	mTTS.setLanguage(locale);
                mEnabled = true;
                // 1.6 raises the pitch above the normal 1.0.
                mTTS.setPitch(1.6f);
                // An empty utterance with QUEUE_FLUSH drops anything already queued.
                mTTS.speak("", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
	}
	
	public void speak(Voice voice) {
		if (mEnabled) {
			String speakString = mPhrases.get(voice);
			if (speakString != null) {
				// QUEUE_FLUSH cuts off the phrase still playing, so a new event interrupts the
				// previous one; Voice values without a phrase were already skipped above.
				mTTS.speak(speakString, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}
	
	/**
	 * インスタンス破棄
	 */
	public void release() {
		if (mTTS != null) {
			mTTS.shutdown();
			mTTS = null;
		}
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
