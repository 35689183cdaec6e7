// Stand-in for the Seltetra ad network's servers: checkip.dyndns.org, ad.adserver.example/sdk/sp
// (install, spool.xml, dispose.xml, popup.xml, conversion.xml), ads.example campaigns.xml,
// api.sdk-vendor.example messages.xml and the log/tracking hosts' *.gif pings. It keeps the campaigns
// and messages that tests add, each user's (uid) converted and still unissued points until
// dispose.xml reports them, and impression pings; XML answers start with a declaration line (the SDK
// drops line 1). Tests point the SDK at it with -Dseltetra.server=http://127.0.0.1:PORT (see url()).
package jp.seltetra.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeltetraServer {
	private static final String[] FIELDS = { "title", "point", "unit", "banner", "condition", "description", "url",
			"cid", "issue", "pcurl", "dlprice", "actions" };
	private final HttpServer server;
	private final List<Map<String, String>> campaigns = new ArrayList<>();
	private final List<String[]> messages = new ArrayList<>();
	/** uid -> cids converted / converted but not yet disposed */
	private final Map<String, Set<String>> earned = new HashMap<>(), unissued = new HashMap<>();
	private final List<String> impressions = new ArrayList<>();
	private final Map<String, Integer> hits = new HashMap<>();

	public SeltetraServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** An advertiser's campaign in a list tab (popular, free, new, top, apps); returns its cid. */
	public synchronized String campaign(String type, String title, int point, String advKey) {
		String cid = String.valueOf(campaigns.size() + 1);
		Map<String, String> c = new LinkedHashMap<>();
		c.put("type", type);
		c.put("adv_key", advKey);
		c.put("title", title);
		c.put("point", String.valueOf(point));
		c.put("unit", "pt");
		c.put("banner", "http://ads.example/banner/" + cid + ".png");
		c.put("condition", "Install and start the app");
		c.put("description", title);
		c.put("url", "http://ads.example/click/" + cid);
		c.put("cid", cid);
		c.put("issue", "Within a day");
		c.put("pcurl", "http://ads.example/campaign/" + cid);
		c.put("dlprice", "0");
		campaigns.add(c);
		return cid;
	}

	public synchronized void message(String title, String link) {
		messages.add(0, new String[] { title, link });
	}

	public synchronized Set<String> unissued(String uid) {
		return new HashSet<>(set(unissued, uid));
	}

	public synchronized List<String> impressions() {
		return new ArrayList<>(impressions);
	}

	public synchronized int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	private static Set<String> set(Map<String, Set<String>> map, String uid) {
		return map.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		hits.merge(path, 1, Integer::sum);
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) for (String kv : raw.split("&")) {
			String[] p = kv.split("=", 2);
			q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
		}
		String uid = q.get("uid");
		String body = null;
		if (path.equals("/")) {
			body = "Current IP Address: " + ex.getRemoteAddress().getAddress().getHostAddress() + "\n";
		} else if (path.equals("/sdk/sp/install")) {
			body = "1\n";
		} else if (path.equals("/sdk/sp/campaigns.xml")) {
			int limit = Integer.parseInt(q.get("limit")), from = (Integer.parseInt(q.get("page")) - 1) * limit;
			List<Map<String, String>> tab = new ArrayList<>();
			for (Map<String, String> c : campaigns) if (c.get("type").equals(q.get("type"))) tab.add(c);
			body = xml(tab.subList(Math.min(from, tab.size()), Math.min(from + limit, tab.size())));
		} else if (path.equals("/sdk/sp/messages.xml")) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ads>\n");
			int limit = Integer.parseInt(q.get("limit"));
			for (int i = 0; i < Math.min(limit, messages.size()); i++) {
				sb.append("  <item>\n    <title>").append(esc(messages.get(i)[0])).append("</title>\n    <link>")
						.append(esc(messages.get(i)[1])).append("</link>\n  </item>\n");
			}
			body = sb.append("</ads>\n").toString();
		} else if (path.equals("/sdk/sp/spool.xml")) {
			List<Map<String, String>> items = new ArrayList<>();
			for (Map<String, String> c : campaigns) if (set(unissued, uid).contains(c.get("cid"))) items.add(c);
			body = xml(items);
		} else if (path.equals("/sdk/sp/dispose.xml")) {
			for (String cid : q.get("campaigns").split("_")) set(unissued, uid).remove(cid);
			body = xml(new ArrayList<>());
		} else if (path.equals("/sdk/sp/popup.xml")) {
			List<Map<String, String>> items = new ArrayList<>();
			for (Map<String, String> c : campaigns) {
				if (items.isEmpty() && !set(earned, uid).contains(c.get("cid"))) items.add(c);
			}
			body = xml(items);
		} else if (path.equals("/sdk/sp/conversion.xml")) {
			for (Map<String, String> c : campaigns) {
				if (c.get("adv_key").equals(q.get("adv_key")) && set(earned, uid).add(c.get("cid"))) {
					set(unissued, uid).add(c.get("cid"));
				}
			}
			body = xml(new ArrayList<>());
		} else if (path.startsWith("/img/") && path.endsWith(".gif")) {
			Matcher m = Pattern.compile("/camp_(\\d+)/spimp\\.gif$").matcher(path);
			if (m.find()) impressions.add(m.group(1));
			body = "";
		}
		byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Seltetra XML; actions is the number of users who converted the campaign. */
	private String xml(List<Map<String, String>> items) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ads>\n");
		for (Map<String, String> c : items) {
			int actions = 0;
			for (Set<String> s : earned.values()) if (s.contains(c.get("cid"))) actions++;
			sb.append("  <item>\n");
			for (String f : FIELDS) {
				String v = f.equals("actions") ? String.valueOf(actions) : c.get(f);
				sb.append("    <").append(f).append('>').append(esc(v)).append("</").append(f).append(">\n");
			}
			sb.append("  </item>\n");
		}
		return sb.append("</ads>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
