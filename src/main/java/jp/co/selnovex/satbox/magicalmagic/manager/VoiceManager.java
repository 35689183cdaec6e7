package jp.co.selnovex.satbox.magicalmagic.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import jp.co.selnovex.satbox.magicalmagic.util.Voice;

/**
 * Singleton text-to-speech wrapper; speech stays disabled until onInit reports a usable US English
 * voice.
 */
public class VoiceManager implements TextToSpeech.OnInitListener {

	private TextToSpeech mTTS;
	private boolean mEnabled;
	private Context mContext;
	private HashMap<Voice, String> mHashMap;
	private static VoiceManager mSelf = null;
	
	private VoiceManager(Context context) {
		mContext = context;
		mEnabled = false;
		mHashMap = new HashMap<Voice, String>();
		mTTS = null;
		// The engine initializes asynchronously, so speak calls made before onInit succeeds are
		// silently dropped.
		init();
	}
	
	public static VoiceManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}
	
	private void init() {
		mTTS = new TextToSpeech(mContext, this);
		mHashMap.put(Voice.DoubleShot, "Fire Arrow!");
		mHashMap.put(Voice.BackShot, "Back Fire!");
		mHashMap.put(Voice.PowerShot, "Fire Ball!");
		mHashMap.put(Voice.SpeedUp, "Rapid Fire!");
		mHashMap.put(Voice.Shield, "Magic Shield!");
		mHashMap.put(Voice.Warning, "Warning");
		mHashMap.put(Voice.Boss, "Warning. Warning.    An unknown big monster is approaching fast.");
		mHashMap.put(Voice.GameStart, "Welcome to the Magical Magic World!");
		mHashMap.put(Voice.Nightmare, "Nightmare stage is unlocked");
		mHashMap.put(Voice.ShieldBroken, "Magic shield is broken!");
		mHashMap.put(Voice.Black, "Oh, No!");
		mHashMap.put(Voice.Helper, "Summon animals!");
		mHashMap.put(Voice.Destroy, "the  big  monster  was  destroyed.");
	}

	@Override
	public void onInit(int status) {
		if ((mTTS != null) && (status == TextToSpeech.SUCCESS)) {
            Locale locale = Locale.US;
            if (mTTS.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
            	mTTS.setLanguage(locale);
                mEnabled = true;
                mTTS.setPitch(1.6f);
                // Speaks an empty string once, flushing the queue right after the engine is set
                // up.
                mTTS.speak("", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
	}
	
	public void speak(Voice voice) {
		if (mEnabled) {
			String speakString = mHashMap.get(voice);
			if (speakString != null) {
				// QUEUE_FLUSH interrupts any phrase still playing, so only the latest call is
				// heard.
				mTTS.speak(speakString, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}
	
	/**
	 * インスタンス破棄
	 */
	public void release() {
		if (mTTS != null) {
			// The engine is shut down before the singleton is cleared; the next getInstance
			// creates a new engine, which must initialize again before speaking.
			mTTS.shutdown();
			mTTS = null;
		}
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
