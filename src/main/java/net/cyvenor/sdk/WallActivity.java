/*
 * Hosts the reward wall as an ActivityGroup. onCreate initializes the SDK and sets the wall
 * layout, then starts the list child and puts its window into the cyvenor_wall_list container.
 * replaceView swaps whole child windows into that one container. The back key returns from the
 * detail child to the list, or finishes the wall when the list is showing.
 */
package net.cyvenor.sdk;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import net.cyvenor.util.ErrorDialog;

/**
 * リワードウォール。AppListActivity を子として表示し、詳細画面 (AppDetailActivity) と差し替えます。
 */
public class WallActivity extends ActivityGroup {

	public static WallActivity self = null;

	private static final String LIST = "AppListActivity";
	private static final String DETAIL = "AppDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initialize runs, so self is set even when initialization fails.
		self = this;
		try {
			CyvenorFactory.initialize(this);
			setContentView(Const.getProperLayoutId("cyvenor_wall"));
		} catch (Exception e) {
			new ErrorDialog(this, "Error: " + e.getMessage(), true).show();
			// Skips showList, whose container may not exist when the layout was never set; the
			// dialog's finish flag closes the wall on OK.
			return;
		}
		showList();
	}

	private void showList() {
		replaceView(getLocalActivityManager().startActivity(LIST, new Intent(this, AppListActivity.class)));
	}

	/** 表示中の子画面をウィンドウごと差し替えます */
	public void replaceView(Window window) {
		ViewGroup container = (ViewGroup) findViewById(Const.getProperLayoutId("cyvenor_wall_list"));
		// Clearing first keeps a single child window in the container.
		container.removeAllViews();
		container.addView(window.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 戻る: 詳細表示中なら一覧へ、一覧なら終了 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (DETAIL.equals(getLocalActivityManager().getCurrentId())) {
			// Passing true finishes the detail child rather than only removing it, so the next
			// detail view starts from scratch.
			getLocalActivityManager().destroyActivity(DETAIL, true);
			showList();
		} else {
			finish();
		}
		return true;
	}
}
