/*
 * Sends a form POST or a GET and returns the response body decoded as UTF-8. request() runs send()
 * on a new thread and blocks in FutureTask.get until it ends, so the caller waits for the whole
 * exchange. Each send builds its own DefaultHttpClient with the same connect and read timeouts,
 * and shuts its connection manager down when it finishes.
 */
package net.cyvenor.util;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP通信。応答本文をテキストで返します。
 * 通信は別スレッドで行い完了を待つので、UIスレッドから呼んでも構いません。
 */
public class HttpRequest {

	/**
	 * Milliseconds: 30 * 1000 is 30 seconds, used both for connecting and for each socket read.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/** フォーム (application/x-www-form-urlencoded) で POST します */
	public static String post(String url, List<NameValuePair> params) throws Exception, ServerMaintenanceException {
		HttpPost req = new HttpPost(url);
		req.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return request(req);
	}

	public static String get(String url) throws Exception, ServerMaintenanceException {
		return request(new HttpGet(url));
	}

	private static String request(final HttpUriRequest req) throws Exception {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				return send(req);
			}
		});
		new Thread(task).start();
		try {
			// An interrupt while waiting throws InterruptedException here; nothing cancels the
			// worker thread.
			return task.get();
		} catch (ExecutionException e) {
			// Rethrows the worker's own exception, such as the ServerMaintenanceException or
			// IOException from send, in place of the ExecutionException wrapper; a cause that is
			// an Error stays wrapped.
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw e;
		}
	}

	private static String send(HttpUriRequest req) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpResponse res = client.execute(req);
			int status = res.getStatusLine().getStatusCode();
			// 503 is tested before the 400-and-up check, so maintenance gets its own exception
			// type instead of an IOException.
			if (status == HttpStatus.SC_SERVICE_UNAVAILABLE) {
				throw new ServerMaintenanceException("Server is under maintenance.");
			}
			// Any status of 400 or higher, e.g. 404 or 500, becomes an IOException that names the
			// status and URI.
			if (status >= 400) {
				throw new IOException("HTTP " + status + " " + req.getURI());
			}
			return EntityUtils.toString(res.getEntity(), "UTF-8");
		} finally {
			// Runs after a return and after a throw alike; by then the body has already been read
			// into a String.
			client.getConnectionManager().shutdown();
		}
	}
}
