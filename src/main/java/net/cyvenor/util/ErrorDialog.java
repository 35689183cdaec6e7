/*
 * Shows a non-cancelable OK alert after clearing any Waiting spinner; run() lets a worker thread
 * post it to a Handler. The alert is built on the parent activity when one exists.
 */
package net.cyvenor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * エラーメッセージのダイアログ。Handler へ post でき、finish が true なら OK で画面を閉じます。
 */
public class ErrorDialog implements Runnable {

	private final Activity activity;
	private final String message;
	private final boolean finish;

	public ErrorDialog(Activity activity, String message) {
		this(activity, message, false);
	}

	public ErrorDialog(Activity activity, String message, boolean finish) {
		this.activity = activity;
		this.message = message;
		this.finish = finish;
	}

	@Override
	public void run() {
		show();
	}

	public void show() {
		Waiting.dismiss();
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(owner)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishes the activity passed in, which for an ActivityGroup child is the
					// child and not the owner the alert used.
					if (finish) activity.finish();
				}
			})
			.show();
	}
}
