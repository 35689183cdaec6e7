/*
 * Downloads one URL into memory on the calling thread and reports the result to a single listener:
 * onAssetLoaded with the bytes available from getData, or onAssetError with the IOException.
 */
package zentemex.ad.sdk.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** URL をひとつ読み込み、結果をリスナーに知らせる。 */
public class AdProxyConnector {
    private final String url;
    private final AdProxyConnectorListener listener;
    private byte[] data;

    public AdProxyConnector(String url, AdProxyConnectorListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** 呼び出したスレッドで読み込む。 */
    public void run() {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            // data is set only here, so getData stays null after a failure.
            data = out.toByteArray();
        } catch (IOException e) {
            listener.onAssetError(this, e);
            return;
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
        // Called outside the try, after the stream is closed, so an exception thrown by the
        // listener is not reported as an asset error.
        listener.onAssetLoaded(this);
    }

    public String getUrl() {
        return url;
    }

    public byte[] getData() {
        return data;
    }
}
