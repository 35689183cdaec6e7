package net.cyvenor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.NameValuePair;

/**
 * HTTP通信。応答本文をテキストで返します。
 * 通信は別スレッドで行い完了を待つので、UIスレッドから呼んでも構いません。
 */
public class HttpRequest {

	private static final int TIMEOUT = 30 * 1000;

	/** フォーム (application/x-www-form-urlencoded) で POST します */
	public static String post(String url, List<NameValuePair> params) throws Exception, ServerMaintenanceException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair p : params) {
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		return request(url, body.toString());
	}

	public static String get(String url) throws Exception, ServerMaintenanceException {
		return request(url, null);
	}

	private static String request(final String url, final String body) throws Exception {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				return send(url, body);
			}
		});
		new Thread(task).start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw e;
		}
	}

	private static String send(String url, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAVAILABLE) {
				throw new ServerMaintenanceException("Server is under maintenance.");
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
