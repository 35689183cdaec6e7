/*
 * Serializable record of one advertised app, filled through setters and then used to populate
 * either a list row or the detail screen. Each view is found by name through
 * Const.getProperLayoutId, so every name used here must be registered or a NotFoundException is
 * thrown. Images are downloaded on a background thread and applied on the UI thread only if the
 * view still expects that URL.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * 広告アプリ1件の情報。一覧 (cyvenor_row) と詳細 (cyvenor_detail) の表示を行います。
 */
public class DaoApp implements Serializable {
	/**
	 * Explicit serialVersionUID; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String appId, appName, price, img, icon, summary, outcomeCondition, intro, socialMsg, limitTime,
			remainSec, catchCopy, packageName, androidUrl, appVersion, iphoneUrl, rewardCurrency, rewardNotify,
			rewardSkin, dlurl;
	private int appNo, point, displayOrder, rewardPoint, rewardRate, dlcount, appType, sdkFlag, maxcount;

	public DaoApp() {
	}

	public String getAppId() { return appId; }
	public String getAppName() { return appName; }
	public String getPrice() { return price; }
	public String getPackageName() { return packageName; }
	public int getAppType() { return appType; }
	public int getSdkFlag() { return sdkFlag; }

	public void setAppId(String v) { appId = v; }
	public void setAppName(String v) { appName = v; }
	public void setPrice(String v) { price = v; }
	public void setImg(String v) { img = v; }
	public void setIcon(String v) { icon = v; }
	public void setSummary(String v) { summary = v; }
	public void setOutcomeCondition(String v) { outcomeCondition = v; }
	public void setIntro(String v) { intro = v; }
	public void setSocialMsg(String v) { socialMsg = v; }
	public void setLimitTime(String v) { limitTime = v; }
	public void setRemainSec(String v) { remainSec = v; }
	public void setCatchCopy(String v) { catchCopy = v; }
	public void setPackageName(String v) { packageName = v; }
	public void setAndroidUrl(String v) { androidUrl = v; }
	public void setAppVersion(String v) { appVersion = v; }
	public void setIphoneUrl(String v) { iphoneUrl = v; }
	public void setRewardCurrency(String v) { rewardCurrency = v; }
	public void setRewardNotify(String v) { rewardNotify = v; }
	public void setRewardSkin(String v) { rewardSkin = v; }
	public void setDlurl(String v) { dlurl = v; }
	public void setAppNo(int v) { appNo = v; }
	public void setPoint(int v) { point = v; }
	public void setDisplayOrder(int v) { displayOrder = v; }
	public void setRewardPoint(int v) { rewardPoint = v; }
	public void setRewardRate(int v) { rewardRate = v; }
	public void setDlcount(int v) { dlcount = v; }
	public void setAppType(int v) { appType = v; }
	public void setSdkFlag(int v) { sdkFlag = v; }
	public void setMaxcount(int v) { maxcount = v; }

	/** インストールボタンで開くURL (ダウンロードURL、なければマーケットURL) */
	public String getJumpUrl() {
		// Prefers a non-empty dlurl; null or "" falls back to androidUrl, which may itself be
		// null.
		return dlurl != null && dlurl.length() > 0 ? dlurl : androidUrl;
	}

	/** 一覧の1行 (cyvenor_row) を埋めます */
	public void setRowViewData(View v) {
		setText(v, "cyvenor_app_name", appName);
		setText(v, "cyvenor_summary", summary);
		setText(v, "cyvenor_point", pointLabel());
		setText(v, "cyvenor_app_price_label", priceLabel(v.getContext()));
		// The row's icon view is loaded from img.
		loadImage((ImageView) v.findViewById(Const.getProperLayoutId("cyvenor_app_icon")), img);
	}

	/** 詳細画面 (cyvenor_detail) を埋めます */
	public void setViewData(Activity activity) {
		// Views are looked up from the window's decor view, so the detail layout must already be
		// set on the activity.
		View v = activity.getWindow().getDecorView();
		setText(v, "cyvenor_app_name", appName);
		setText(v, "cyvenor_point", pointLabel());
		setText(v, "cyvenor_real_price", priceLabel(activity));
		setText(v, "cyvenor_summary", summary);
		setText(v, "cyvenor_outcome_condition", outcomeCondition);
		setText(v, "cyvenor_intro", intro);
		boolean installed;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which
			// selects the market label.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		setText(v, "cyvenor_download_button",
				activity.getString(Const.getProperLayoutId(installed ? "cyvenorLabelInstalled" : "cyvenorLabelGoMarket")));
		loadImage((ImageView) v.findViewById(Const.getProperLayoutId("cyvenor_app_icon")), icon);
		loadImage((ImageView) v.findViewById(Const.getProperLayoutId("cyvenor_detail_main_image")), img);
	}

	private String pointLabel() {
		// Appends the currency when present: point 50 with currency "pt" gives "50pt", and with
		// null gives "50".
		return point + (rewardCurrency == null ? "" : rewardCurrency);
	}

	private String priceLabel(Context context) {
		// Null, empty or "0" shows the free label; "120" gives "120" followed by the real-currency
		// label.
		if (price == null || price.length() == 0 || "0".equals(price)) {
			return context.getString(Const.getProperLayoutId("cyvenorLabelAppFree"));
		}
		return price + context.getString(Const.getProperLayoutId("cyvenorLabelRealCurrency"));
	}

	/**
	 * Looks the view up by its registered name and shows null as an empty string; a name bound to
	 * a non-TextView throws ClassCastException.
	 */
	private static void setText(View root, String name, String text) {
		((TextView) root.findViewById(Const.getProperLayoutId(name))).setText(text == null ? "" : text);
	}

	private static void loadImage(final ImageView view, final String url) {
		view.setImageDrawable(null);
		// The tag records the URL this view now expects; the download result is applied only if it
		// still matches.
		view.setTag(url);
		// A null or empty URL leaves the image cleared and starts no download.
		if (url == null || url.length() == 0) return;
		// A new thread per image keeps network I/O off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					// post moves setImageBitmap onto the UI thread, where view changes must
					// happen.
					view.post(new Runnable() {
						public void run() {
							// 行が再利用されていたら設定しない
							if (url.equals(view.getTag())) view.setImageBitmap(bmp);
						}
					});
				} catch (IOException e) {
					// A failed load is only logged, and the view stays blank.
					Log.d("CyvenorSDK", "image load failed: " + url);
				}
			}
		}).start();
	}
}
