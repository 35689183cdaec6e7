// Stand-in for the zentemex ad server: on 127.0.0.1 it hands out the ad records (the JSON that
// AdProxy.create reads) it holds, in turn, on GET /ad, counts the non-test impressions, and serves
// the images put under their paths. MasAdView is pointed at it with -Dzentemex.server=<url()>.
package zentemex.ad.sdk.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    private final HttpServer http;
    private final List<String> ads = new ArrayList<>();
    private final Map<String, byte[]> assets = new HashMap<>();
    private int next;
    public int impressions;

    public AdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void addAd(String json) {
        ads.add(json);
    }

    public synchronized void putAsset(String path, byte[] data) {
        assets.put(path, data);
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String path = ex.getRequestURI().getPath();
        if (path.equals("/ad") && !ads.isEmpty()) {
            String query = ex.getRequestURI().getQuery();
            if (query == null || !("&" + query).contains("&test=1"))
                impressions++;
            body = ads.get(next++ % ads.size()).getBytes(StandardCharsets.UTF_8);
        } else {
            body = assets.get(path);
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null)
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }
}
