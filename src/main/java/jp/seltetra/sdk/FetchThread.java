/*
 * Runs one prepared HTTP GET on its own thread and hands the response body to a URLFetcher
 * callback, closing the stream even if the callback throws. Every failure is caught here. Timeouts
 * and unknown-host errors also write a "0" setup marker through SQLiteEx. When alerts are
 * requested, a network error dialog is shown, after any given progress dialog is dismissed.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FetchThread extends Thread {

	private final DefaultHttpClient http;

	private final HttpGet req;

	private final Seltetra.URLFetcher fetcher;

	private final boolean showAlert;

	private final ProgressDialog dialog;

	private final Activity activity;

	FetchThread(final DefaultHttpClient http, final HttpGet req, final Seltetra.URLFetcher fetcher, final boolean showAlert, final ProgressDialog dialog, final Activity activity) {
		this.http = http;
		this.req = req;
		this.fetcher = fetcher;
		this.showAlert = showAlert;
		this.dialog = dialog;
		this.activity = activity;
	}

	public void run() {
		try {
			// An exception thrown by the callback also lands in the catch below and is handled
			// like a network error.
			HttpResponse res = http.execute(req);
			InputStream is = res.getEntity().getContent();
			try {
				fetcher.onReceive(is);
			} finally {
				is.close();
			}
		} catch (Throwable e) {
			// Only the class name is tested, so any exception class whose name ends in either name
			// qualifies, whatever its package.
			if (e.getClass().getName().matches("(.*)?(SocketTimeoutException|UnknownHostException)")) {
				try {
					SQLiteEx.writeDB_setup("0");
				} catch (Throwable e1) {
				}
			}
			if (showAlert) {
				if (dialog != null) {
					// The error dialog is opened from the dismiss listener, so it appears only
					// after the progress dialog is gone. Clearing the shown flag first lets
					// showDialog pass its guard.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// ネットワークエラーダイアログは閉じられたんだよ
							Seltetra._connectionDialogShown = false;
							Seltetra.showDialog(activity, "ネットワークに\n接続できませんでした", "再度、時間をあけてから\nお試しください。");
						}
					});
					dialog.dismiss();
				} else {
					Seltetra.showDialog(activity, "ネットワークに\n接続できませんでした", "再度、時間をあけてから\nお試しください。");
				}
			}
		}
	}
}
