/*
 * Keeps at most one progress dialog in a static field, because show dismisses any earlier dialog
 * first.
 */
package net.cyvenor.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 読み込み中の表示 (1つだけ)。dismiss はどのスレッドからでも呼べます。
 */
public class Waiting {

	private static ProgressDialog dialog = null;

	public static void show(Activity activity) {
		dismiss();
		// ActivityGroup の子はウィンドウを持たないので親で表示する
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		dialog = ProgressDialog.show(owner, null, "Loading...", true);
	}

	public static void dismiss() {
		// The field is cleared at once, and the dialog is closed on the main looper, so a worker
		// thread never touches the view itself; isShowing skips dialogs that are already closed.
		final ProgressDialog d = dialog;
		dialog = null;
		if (d != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (d.isShowing()) d.dismiss();
				}
			});
		}
	}
}
