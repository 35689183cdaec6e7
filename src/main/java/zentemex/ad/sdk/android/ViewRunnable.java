/*
 * On the UI thread, either passes the container's recorded asset failure to the AdProxy or shows
 * the container at the height returned by adProxy.scaleSize.
 */
package zentemex.ad.sdk.android;

/** UI スレッドで、埋め終えた AdContainer をバナーに表示してコールバックに知らせる。 */
class ViewRunnable implements Runnable {
    private final AdContainer adContainer;
    private final AdProxy adProxy;

    ViewRunnable(AdContainer adContainer, AdProxy adProxy) {
        this.adContainer = adContainer;
        this.adProxy = adProxy;
    }

    public void run() {
        // A single failed image or icon keeps the whole ad from being shown.
        if (adContainer.error != null) {
            adProxy.onAssetError(adContainer.failed, adContainer.error);
            return;
        }
        adContainer.masAdView.show(adContainer, adProxy.scaleSize(adProxy.getContainerHeight()));
        AdProxy.notifyCallback(adProxy);
    }
}
