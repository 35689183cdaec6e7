/*
 * A banner that, while attached and visible, fetches an ad description on a worker thread and
 * gives the text to AdProxy.create along with a new AdContainer. onAdReceived and onAdFailed
 * schedule the next request requestInterval seconds later. All timing goes through one main-looper
 * Handler that every banner shares, and each banner posts and removes only its own request
 * Runnable. Layout attributes set the background, interval, fade length, initial visibility and
 * test mode.
 */
package zentemex.ad.sdk.android;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;

import jp.co.selnovex.satbox.magicalmagic.R;

import org.json.JSONException;

/** バナー広告。表示中は requestInterval 秒ごとに広告を要求し、届いた広告に切り替える。 */
public class MasAdView extends FrameLayout implements AdProxyCallback, AdProxyConnectorListener {
    static Handler handler = new Handler(Looper.getMainLooper());

    private final int requestInterval;
    private final boolean testMode;

    private final Runnable request = new Runnable() {
        public void run() {
            // Without a window, or while hidden, it returns without scheduling another request, so
            // the cycle stays stopped until onAttachedToWindow posts it again.
            if (getWindowToken() == null || getVisibility() != VISIBLE)
                return;
            // The zentemex.server system property replaces the base URL when it is set; test is 1
            // or 0 according to testMode.
            final String url = System.getProperty("zentemex.server", "http://ad.zentemex.example")
                    + "/ad?app=" + getContext().getPackageName() + "&test=" + (testMode ? 1 : 0);
            // The fetch blocks, so it runs off the main thread, and the listener methods below run
            // on that worker thread.
            new Thread(new Runnable() {
                public void run() {
                    new AdProxyConnector(url, MasAdView.this).run();
                }
            }).start();
        }
    };

    public MasAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.zentemex_ad_sdk_android_MasAdView);
        setBackgroundColor(a.getColor(R.styleable.zentemex_ad_sdk_android_MasAdView_backgroundColor, Color.BLACK));
        // In seconds; the default of 60 spaces requests 60000 ms apart.
        requestInterval = a.getInt(R.styleable.zentemex_ad_sdk_android_MasAdView_requestInterval, 60);
        int fade = a.getInt(R.styleable.zentemex_ad_sdk_android_MasAdView_refreshAnimation, 500);
        if (fade > 0) {
            LayoutTransition t = new LayoutTransition();
            t.setDuration(fade);
            // Delaying the appearing animation by the fade length lets the old ad fade out first;
            // with 500, that is 500 ms out and then 500 ms in.
            t.setStartDelay(LayoutTransition.APPEARING, fade);
            setLayoutTransition(t);
        }
        if (!a.getBoolean(R.styleable.zentemex_ad_sdk_android_MasAdView_visibility, true))
            setVisibility(GONE);
        testMode = a.getBoolean(R.styleable.zentemex_ad_sdk_android_MasAdView_testMode, false);
        // Every attribute is read before recycle, because the array must not be used after it.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(request);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any queued request. A fetch that is already running can still post one more,
        // which then stops at the window check.
        handler.removeCallbacks(request);
        super.onDetachedFromWindow();
    }

    void show(AdContainer adContainer, int height) {
        // Only one ad is shown at a time; the layout transition animates the swap.
        removeAllViews();
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onAssetLoaded(AdProxyConnector adProxyConnector) {
        try {
            // The ad's height goes in dp, which ViewRunnable scales to pixels: a 48 dp banner.
            if (AdProxy.create(this, new String(adProxyConnector.getData(), "UTF-8"), null, 0,
                    getWidth(), 48, new AdContainer(this)) != null)
                return;
        } catch (JSONException e) {
            Log.w("MasAdView", "広告を読めません: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.w("MasAdView", "広告を読めません: " + e.getMessage());
        }
        // An unreadable response, or a null from create, still schedules the next request by way
        // of onAdFailed.
        onAdFailed();
    }

    @Override
    public void onAssetError(AdProxyConnector adProxyConnector, Exception exception) {
        onAdFailed();
    }

    @Override
    public void onAdReceived(AdProxy adProxy) {
        // 1000L makes the product a long, so the delay cannot overflow an int; 60 gives 60000 ms.
        handler.postDelayed(request, requestInterval * 1000L);
    }

    @Override
    public void onAdFailed() {
        handler.postDelayed(request, requestInterval * 1000L);
    }
}
