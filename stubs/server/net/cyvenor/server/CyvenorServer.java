// Stand-in for the Cyvenor ad server (offer list, icons, detail JSON, view/install/session tracking,
// tap, install watch and result calls of net.cyvenor.sdk). Tests start it on 127.0.0.1 (free port) and
// point the SDK at it with -Dcyvenor.server=<url()> (System.setProperty). It keeps the advertised apps,
// the taps, the reported installs and the credits per device (mid) and app; an app's points are
// credited once it has been tapped and reported installed, to the media (said) that reported it.
package net.cyvenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CyvenorServer {

	private static class App {
		String id, name, price, pkg;
		int points, installs;
	}

	private final HttpServer server;
	private final Map<String, App> apps = new LinkedHashMap<String, App>();
	private final Map<String, String> taps = new HashMap<String, String>();      // mid/aid -> said
	private final Map<String, String> installed = new HashMap<String, String>(); // mid/aid -> said
	private final Map<String, String> credits = new HashMap<String, String>();   // mid/aid -> said

	public CyvenorServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					answer(ex);
				} catch (RuntimeException e) {
					send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Registers an advertised app (an advertiser's offer). Price "0" is a free app. */
	public synchronized void addApp(String id, String name, int points, String price, String packageName) {
		App a = new App();
		a.id = id; a.name = name; a.points = points; a.price = price; a.pkg = packageName;
		apps.put(id, a);
	}

	private synchronized void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = parse(query == null ? "" : query);
		p.putAll(parse(body));
		App app = apps.get(p.get("aid"));
		String key = p.get("mid") + "/" + p.get("aid");
		String said = p.get("said");
		if (path.startsWith("/list/")) {
			int minp = p.containsKey("minp") ? Integer.parseInt(p.get("minp")) : 0;
			StringBuilder b = new StringBuilder();
			for (App a : apps.values()) {
				if (a.points < minp) continue;
				b.append(a.id).append('\t').append(a.name).append('\t').append(a.points).append('\t').append(a.price)
					.append('\t').append("Install ").append(a.name).append('\t').append(0).append('\t').append(a.installs)
					.append('\t').append("market://details?id=").append(a.pkg).append('\t').append('\t').append("pt")
					.append('\t').append(1).append('\t').append("Install and start the app").append('\n');
			}
			text(ex, b.toString());
		} else if (path.startsWith("/img/") && path.endsWith("/icon.png")) {
			App a = apps.get(path.substring(5, path.length() - 9));
			if (a == null) { send(ex, 404, new byte[0]); return; }
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, a.id.hashCode() & 0xffffff);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, 200, png.toByteArray());
		} else if (path.startsWith("/detail")) {
			if (app == null) { send(ex, 404, new byte[0]); return; }
			String max = path.equals("/detail/daily") ? "max_count" : "reward_max_count";
			text(ex, "{\"app_name\":\"" + app.name + "\",\"price\":\"" + app.price + "\",\"icon_url\":\"" + url() + "/img/"
				+ app.id + "/icon.png\",\"summary\":\"Install " + app.name + "\",\"outcome_condition\":\"Install and start the app\","
				+ "\"package_name\":\"" + app.pkg + "\",\"point\":" + app.points + ",\"android_url\":\"market://details?id="
				+ app.pkg + "\",\"reward_currency\":\"pt\",\"reward_point\":" + app.points + ",\"install_count\":" + app.installs
				+ ",\"app_type\":1,\"sdk_flag\":0,\"" + max + "\":0}");
		} else if (path.equals("/tap")) {
			if (app == null) { text(ex, "e012-01-001"); return; }
			taps.put(key, said);
			text(ex, "OK");
		} else if (path.equals("/watch")) {
			if (credits.containsKey(key)) text(ex, said.equals(credits.get(key)) ? "e012-01-006" : "e012-01-007");
			else if (app == null || !said.equals(taps.get(key))) text(ex, "e012-01-002");
			else if (!app.pkg.equals(p.get("packageName"))) text(ex, "e012-01-003");
			else { installed.put(key, said); text(ex, "OK"); }
		} else if (path.equals("/result")) {
			if (credits.containsKey(key)) text(ex, (said.equals(credits.get(key)) ? "e012-01-006" : "e012-01-007") + ":0:0");
			else if (app == null || !said.equals(installed.get(key))) text(ex, "NG:0:0");
			else {
				credits.put(key, said);
				app.installs++;
				text(ex, "OK:" + app.points + ":" + app.points);
			}
		} else if (path.equals("/view") || path.equals("/install") || path.equals("/access")) {
			text(ex, "OK");
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			String k = URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8);
			if (!m.containsKey(k)) m.put(k, URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void text(HttpExchange ex, String s) throws IOException {
		send(ex, 200, s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] b) throws IOException {
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
