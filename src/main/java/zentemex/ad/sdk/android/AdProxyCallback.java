/*
 * Reports whether an ad request produced an AdProxy or failed.
 */
package zentemex.ad.sdk.android;

/** 広告の受信・失敗を知らせる。 */
public interface AdProxyCallback {
    void onAdReceived(AdProxy adProxy);

    void onAdFailed();
}
