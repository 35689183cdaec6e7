/*
 * Receives the result of one AdProxyConnector download: the bytes on success, or the exception.
 */
package zentemex.ad.sdk.android;

/** AdProxyConnector の読み込み結果を受け取る。 */
public interface AdProxyConnectorListener {
    void onAssetLoaded(AdProxyConnector adProxyConnector);

    void onAssetError(AdProxyConnector adProxyConnector, Exception exception);
}
