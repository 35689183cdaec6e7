/*
 * Builds an alert dialog once at construction; its positive button opens the activity returned by
 * CyvenorFactory.getIntent, and show can be called repeatedly from the same builder.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * ポイントの少ない会員にリワードウォールを案内するダイアログ。
 */
public class MembershipDialog {

	private final AlertDialog.Builder builder;

	public MembershipDialog(final Activity activity, String title, String message, String goLabel, String cancelLabel) {
		builder = new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(goLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(CyvenorFactory.getIntent(activity));
				}
			})
			.setNegativeButton(cancelLabel, null);
	}

	public void show() {
		builder.show();
	}
}
