/*
 * Builds one ad from a JSON string and fills an AdContainer with it. create checks the key count,
 * reads the type, and stores either the image fields (types 1 and 3) or the icon and text fields
 * (types 2 and 4) in static fields. constructView then calls createInnerView to fill the container
 * and posts a ViewRunnable to MasAdView.handler. A failed fill is reported through the callback's
 * onAdFailed, and notifyCallback reports success through onAdReceived. Because the ad fields are
 * static, a later create overwrites the values an earlier proxy reads.
 */
package zentemex.ad.sdk.android;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdProxy implements View.OnClickListener, AdProxyConnectorListener {
    public static Intent intent;

    protected AdContainer mAdcontainer;
    protected View adView;
    private double ratio;
    private double density;

    /**
     * These statics are shared by every instance. create clears and refills them, and
     * createInnerView reads them later.
     */
    private static String adType;
    private static String clickUrl;
    private static String imageUrl;
    private static String icon1Url;
    private static String icon2Url;
    private static String text1;
    private static String text2;

    private AdProxyCallback callback   = null;
    private int             position   = -1;
    private int containerHeight        = 48;

    // Loaded assets, keyed by name
    private Hashtable assets= new Hashtable();

    /**
     * -1 marks ratio and density as unset. scaleSize applies density only when it is greater than
     * zero.
     */
    protected AdProxy() {
        this.ratio = -1;
        this.density = -1;
    }

    public static AdProxy create(final AdProxyCallback callback, String jsonData,
                                 String[] indexAssocs, int position, int containerWidth, int containerHeight, AdContainer adContainer)
            throws JSONException {

        AdProxy thisAdProxy = new AdProxy();
        thisAdProxy.callback = callback;
        thisAdProxy.mAdcontainer = adContainer;
        thisAdProxy.position = position;
        thisAdProxy.containerHeight = containerHeight;

        JSONObject ad;
        ad = new JSONObject(jsonData);
        // Only objects with exactly 6 or 3 keys pass. An image ad has type, imageurl and clickurl
        // (3 keys); an icon ad has type, icon1url, icon2url, text1, text2 and clickurl (6 keys).
        // The check is not tied to the type, so a 3-key object of type 2 fails when getString
        // finds no icon1url and throws JSONException out of create.
        if (ad.length() != 6 && ad.length() != 3) {
            Log.w("AdProxy", "不正なADを所得しました。");
            return null;
        }
        adType = ad.getString("type").toString();
        thisAdProxy.density = AdContainer.getDensity();
        // Clearing every field first keeps values from a previous ad out of this one.
        clickUrl = null;
        imageUrl = null;
        icon1Url = null;
        icon2Url = null;
        text1 = null;
        text2 = null;

        boolean creativeSuccess = false;

        // Types 1 and 3 are image ads, 2 and 4 are icon ads, and any other type is logged and
        // returns null.
        if(adType.equals("1") || adType.equals("3")){
            imageUrl = ad.getString("imageurl").toString();
            clickUrl= ad.getString("clickurl").toString();
            thisAdProxy.constructView();
            creativeSuccess = true;
        }else if(adType.equals("2") || adType.equals("4")){
            icon1Url = ad.getString("icon1url").toString();
            icon2Url = ad.getString("icon2url").toString();
            text1 = ad.getString("text1").toString();
            text2 = ad.getString("text2").toString();
            clickUrl = ad.getString("clickurl").toString();
            thisAdProxy.constructView();
            creativeSuccess = true;
        }else{
            Log.w("AdProxy", "不正なADを所得しました。");
        }

        // creativeSuccess is set after constructView whether or not the fill worked. A failed fill
        // is signalled through onAdFailed, not through a null return.
        if(!creativeSuccess)
            thisAdProxy = null;

        return thisAdProxy;
    }

    /**
     * Nothing is reported when no callback was given.
     */
    static void notifyCallback(AdProxy thisAdProxy) {
        if (thisAdProxy.callback != null)
            thisAdProxy.callback.onAdReceived(thisAdProxy);
    }

    /**
     * Fills the container on the calling thread, then posts the ViewRunnable to MasAdView.handler,
     * and after that drops the asset table; a failed fill is reported through onLoadFailed instead.
     */
    private void constructView() {
        try {
            final ViewRunnable viewRunnable = new ViewRunnable(this.mAdcontainer,this);
            if (!createInnerView()) {
                onLoadFailed();
                return;
            }
            MasAdView.handler.post(viewRunnable);
            if (this.assets != null) {
                this.assets.clear();
                this.assets = null;
            }
        } catch (Exception e) {
            // An exception caught here is only logged, so the callback hears neither success nor
            // failure.
            Log.e("AdProxy", "Handler Illeguler in AdProxy.constructView ");
        }
    }

    /**
     * The type picks image or icon setters, and the link mode: "nomal" for types 1 and 2,
     * "overlay" for 3 and 4. Any other type leaves the container untouched and still returns true.
     */
    private boolean createInnerView() {
        // Exceptions are logged here and false is returned, so the caller reports the failed fill.
        try {
            mAdcontainer.getContext();
            if(adType.equals("1")){
                mAdcontainer.setImageView(imageUrl);
                mAdcontainer.setImageLink(clickUrl, "nomal");
            }else if(adType.equals("2")){
                mAdcontainer.setIconView(text1,text2,icon1Url,icon2Url);
                mAdcontainer.setIconLink(clickUrl, "nomal");
            }else if(adType.equals("3")){
                mAdcontainer.setImageView(imageUrl);
                mAdcontainer.setImageLink(clickUrl, "overlay");
            }else if(adType.equals("4")){
                mAdcontainer.setIconView(text1,text2,icon1Url,icon2Url);
                mAdcontainer.setIconLink(clickUrl, "overlay");
            }
        } catch (Exception e) {
            Log.e("AdProxy", "Handler Illeguler in AdProxy.createInnerView " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Once assets is null, a later call skips the clear but still reports onAdFailed.
     */
    private void onLoadFailed() {
        if (this.assets != null) {
            this.assets.clear();
            this.assets = null;
        }

        if (callback != null) {
            callback.onAdFailed();
        }
    }

    final double getRatio() {
        return ratio;
    }

    /**
     * Multiplies by density when it is positive and truncates. For example, 48 at density 1.5
     * gives 72, and 50 at 1.33 gives 66 (from 66.5). With density unset, the size is returned
     * unchanged.
     */
    final int scaleSize(int size){
        double scaled = size;
        if (density > 0)
            scaled *= density;
        return (int) scaled;
    }

    @Override
	public void onAssetLoaded(AdProxyConnector adProxyConnector) {
		// store the retrieved asset, by name, in the AdProxy
        final String url = adProxyConnector.getUrl();
        // Downloaded bytes are stored under their URL before the view is rebuilt; null data counts
        // as a failed load.
        final byte[] data = adProxyConnector.getData();
        if (data != null) {
            this.assets.put(url, data);
            constructView();
        } else {
            Log.d("AdProxy", "Failed reading asset(" + url + ") for ad");
            onLoadFailed();
        }
    }

    @Override
    public void onAssetError(AdProxyConnector adProxyConnector,
            Exception exception) {
        // Any asset error goes through the same failure path as a null download.
        onLoadFailed();
    }

    final boolean isReady() {
        return false;
    }

    public final int getPosition() {
        return position;
    }

    public final AdContainer getAdContainer() {
        return mAdcontainer;
    }

    public final int getContainerHeight() {
        return containerHeight;
    }

    /**
     * A click on the view only writes a log line here.
     */
    final public void onClick(View v) {
        Log.d("AdProxy", "View Clicked");
    }

    /**
     * Later calls to constructView and createInnerView fill the container set here.
     */
    public final void setAdContainer(AdContainer adcontainer){
        this.mAdcontainer = adcontainer;
    }
}
