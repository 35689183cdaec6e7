/*
 * On any broadcast, builds and shows an alert with fixed placeholder text and an OK button that
 * does nothing beyond closing.
 */
package jp.seltetra.sdk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class SeltetraReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		// ダイアログの作成
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("タイトル");
		ad.setMessage("メッセージ");
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		// The created dialog is discarded; show builds and shows its own.
		ad.create();

		// ダイアログを表示する
		ad.show();
	}
}
