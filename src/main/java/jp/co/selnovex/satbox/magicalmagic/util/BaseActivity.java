/*
 * Base activity with shared menu actions: an about dialog tracked by mAbout, browser links, sound
 * and music toggles stored through PreferencesManager, and recursive release of a view tree's
 * images.
 */
package jp.co.selnovex.satbox.magicalmagic.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import jp.co.selnovex.satbox.magicalmagic.R;
import jp.co.selnovex.satbox.magicalmagic.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic.manager.PreferencesManager;

/**
 * ゲーム画面共通の基底クラス
 * メニューの各項目(about、satBOX、アプリ紹介、SE/BGM設定)と画面の後始末
 */
public class BaseActivity extends Activity {

	/** satBOXページ */
	private static final String SATBOX_URL = "http://satbox.example/";
	/** DirectTapページ(他のアプリ紹介) */
	private static final String DIRECTTAP_URL = "http://directtap.example/";

	/** aboutページ表示中フラグ */
	protected boolean mAbout = false;

	/**
	 * aboutページを今の画面の上に出す
	 */
	public void goAboutPage() {
		mAbout = true;
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.about);
		// The dismiss listener clears mAbout however the dialog is dismissed, keeping the flag
		// true only while it is showing.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				mAbout = false;
			}
		});
		dialog.show();
	}

	/**
	 * satBOXページをブラウザで開く
	 */
	public void goHomePage() {
		// startActivity throws ActivityNotFoundException if no app can handle the view intent.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SATBOX_URL)));
	}

	/**
	 * DirectTapページに飛ぶ
	 */
	public void moreApplicationLink() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DIRECTTAP_URL)));
	}

	/**
	 * SE設定を切り替える
	 * @return 切り替え後の設定
	 */
	public boolean setSE() {
		PreferencesManager pm = PreferencesManager.getInstance(getApplicationContext());
		// Inverts the stored setting and returns the new value, so each call flips it.
		boolean flg = !pm.getSeSetting();
		pm.setSeSetting(flg);
		return flg;
	}

	/**
	 * BGM設定を切り替える(OFFなら曲を止め、ONなら止めた曲を再開する)
	 * @return 切り替え後の設定
	 */
	public boolean setBGM() {
		PreferencesManager pm = PreferencesManager.getInstance(getApplicationContext());
		boolean flg = !pm.getBgmSetting();
		pm.setBgmSetting(flg);
		// Music follows the new setting at once: true resumes the suspended track, false suspends
		// it.
		if (flg) {
			MusicManager.getInstance(getApplicationContext()).resume();
		} else {
			MusicManager.getInstance(getApplicationContext()).suspend();
		}
		return flg;
	}

	/**
	 * Viewツリーの画像を外してメモリを返す
	 * @param view ルートView
	 */
	public void cleanupView(View view) {
		// Null returns at once, so a missing child ends only that branch.
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		Drawable d = view.getBackground();
		if (d != null) {
			// Clearing the callback drops the drawable's reference back to this view before the
			// background is removed.
			d.setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// Depth-first: each child and its descendants are cleared, so passing the root
			// releases images across the whole tree.
			for (int i = 0; i < vg.getChildCount(); i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}
}
