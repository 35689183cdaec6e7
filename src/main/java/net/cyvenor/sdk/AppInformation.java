/*
 * Holds the identity values the requests send: keys read from the application's manifest
 * meta-data, device identifiers from the telephony service and ANDROID_ID, and per-session values
 * set by other classes, such as the user, scenario, list type and receiver. The constructor
 * reconciles the manifest mode with a mode saved in SharedPreferences within the last hour, then
 * publishes the result through Const.setMode. Most String getters turn null into "", so callers
 * can add them to request parameters without null checks. Tracking entries are not kept in a
 * field. Each queue operation reloads a newline-separated string from SharedPreferences, changes
 * it, and writes it back, so the stored activity must stay non-null.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * スマートフォンやゲーム機向けアプリケーションの識別情報です。<BR>
 * 　アプリケーションの最新の稼動状態と端末機器に関する情報を保持して設定と取得を行います。<BR>
 * ＜使用例＞<BR>
<pre>
    appInformation = CyvenorFactory.activeAppInformation;
</pre>
 */
public class AppInformation {

	/**
	 * Set only through setEndUserId, so it stays null until then and getEndUserId reports "".
	 */
	private String endUserId		= null;
	private String clientId			= null;
	private String applicationId	= null;
	private String applicationKey	= null;
	private String promotionId 		= null;
	private String marketId			= null;
	private String market			= null;
	/**
	 * Starts from the MODE meta-data, which Bundle.getInt reads as 0 when the key is absent, and
	 * init may replace it with a saved mode of 1 or 11.
	 */
	private int mode				= 0;
	private String imsi				= null;
	private String imei				= null;
	/**
	 * Context for every SharedPreferences access here, including all tracking-queue reads and
	 * writes, which dereference it without a check.
	 */
	private Activity activity		= null;
	/**
	 * These four start as "" rather than null, but their setters accept null, so their getters
	 * still guard against it.
	 */
	private String userId			= "";
	private String targetApplicationId	= "";
	private String scenario			= "";
	private String analyzeStatus	= "";
	/**
	 * Optional; the single-argument constructor leaves it null.
	 */
	private Receiver receiver		= null;
	/**
	 * Sent by AppRequest as the "lt" parameter on every request.
	 */
	private int listType			= 0;

	/**
	 * Activity のメタデータから初期化します
	 *
	 * @param activity
	 * @throws InvalidSettingException
	 * @throws NameNotFoundException
	 */
	protected AppInformation(Activity activity)
		throws InvalidSettingException, PackageManager.NameNotFoundException {
		// Delegates with no receiver, so getReceiver returns null until setReceiver is called.
		init(activity, null);
	}

	/**
	 * Receiverを指定して init
	 */
	protected AppInformation(Activity activity, Receiver receiver)
		throws InvalidSettingException, PackageManager.NameNotFoundException {
		init(activity, receiver);
	}

	/**
	 * AppInformation の実体を初期化します
	 *
	 * @param activity
	 * @param receiver
	 * @throws InvalidSettingException
	 * @throws NameNotFoundException
	 */
	private void init(Activity activity, Receiver receiver)
		throws InvalidSettingException, PackageManager.NameNotFoundException {

		this.activity = activity;
		this.receiver = receiver;

		// NameNotFoundException from the package manager propagates to the caller, and metaData is
		// used without a null check, so the manifest must declare meta-data for the application.
		ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		// Keys missing from the manifest leave the field null, which the getters report as "".
		clientId		= appInfo.metaData.getString("net.cyvenor.sdk.CLIENT_ID");
		applicationId	= appInfo.metaData.getString("net.cyvenor.sdk.APP_ID");
		applicationKey	= appInfo.metaData.getString("net.cyvenor.sdk.APP_KEY");
		promotionId		= appInfo.metaData.getString("net.cyvenor.sdk.PROMOTION_ID");
		market			= appInfo.metaData.getString("net.cyvenor.sdk.MARKET");
		mode			= appInfo.metaData.getInt("net.cyvenor.sdk.MODE");

		// 前回のモードがテストまたは再生テストで期限内なら、そのモードを引き継ぐ
		SharedPreferences prefs = activity.getSharedPreferences("CYVENOR_SDK_MODE", Context.MODE_PRIVATE);
		// Both default to 0 when nothing was saved, so on a first run the elapsed time is the full
		// current clock value and the expired branch runs.
		final int lastMode = prefs.getInt("lastMode", 0);
		final long lastTime = prefs.getLong("lastTime", 0);
		// The window is strictly more than 3,600,000 ms: saved at T and read at T+3,600,000, the
		// saved mode is still inside the window, while at T+3,600,001 the manifest mode is kept.
		if ((System.currentTimeMillis() - lastTime) > 3600L * 1000) {
			// Records the manifest mode as the new last mode with a zero time. The unconditional
			// write below then replaces the time.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("lastMode", this.mode);
			editor.putLong("lastTime", 0);
			editor.commit();
		} else if (lastMode == 1 || lastMode == 11) {
			// last mode で復旧
			this.mode = lastMode;
		}

		// Runs on every start, so the hour is measured from the latest start, and a 1 or 11 mode
		// keeps carrying forward as long as starts are less than an hour apart.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("lastMode", this.mode);
		editor.putLong("lastTime", System.currentTimeMillis());
		editor.commit();

		// モード設定
		Const.setMode(this.mode);

		// These platform calls need the phone-state permission, and they can return null, for
		// example on a device without a SIM, which the getters turn into "".
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = telManager.getSubscriberId();
		imei = telManager.getDeviceId();
		// ANDROID_ID is stored in marketId and sent by AppRequest as "mid".
		marketId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

	}

	/**
	 * 動作モードを取得します
	 *  @return 動作モード
	 */
	protected int getMode() {
		// Returns the value after the saved-mode reconciliation in init, which is the same value
		// handed to Const.setMode.
		return this.mode;
	}

	/**
	 * END_USER_ID を取得します。
	 */
	public String getEndUserId() {
		return this.endUserId == null ? "" : this.endUserId;
	}

	/**
	 * END_USER_ID を登録します。
	 * @param endUserId END_USER_ID
	 */
	public void setEndUserId(String endUserId) {
		this.endUserId = endUserId;
	}

	/**
	 * ユーザーの識別情報を取得します
	 * @return userId ユーザーの識別情報
	 */
	protected String getUserId() {
		return (this.userId == null ? "" : this.userId);
	}

	/**
	 * クライアントIDを取得します
	 * @return clientId クライアントID
	 */
	protected String getClientId() {
		return (this.clientId == null ? "" : this.clientId);
	}

	/**
	 * クライアントIDを設定します
	 * @param clientId クライアントID
	 */
	protected void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * アプリケーションIDを取得します
	 * @return applicationId アプリケーションID
	 */
	protected String getApplicationId() {
		return (this.applicationId == null ? "" : this.applicationId);
	}

	/**
	 * アプリケーションIDを設定します
	 * @param applicationId アプリケーションID
	 */
	protected void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * アプリケーションパスワードを取得します
	 * @return applicationKey アプリケーションパスワード
	 */
	protected String getApplicationKey() {
		return (this.applicationKey == null ? "" : this.applicationKey);
	}

	/**
	 * アプリケーションパスワードを設定します
	 * @param applicationKey アプリケーションパスワード
	 */
	protected void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}

	/**
	 * PROMOTION_IDを取得します
	 * @return PROMOTION_ID
	 */
	protected String getPromotionId() {
		return this.promotionId == null ? "" : this.promotionId;
	}

	/**
	 * PROMOTION_IDを設定します
	 * @param promotionId PROMOTION_ID
	 */
	protected void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}


	/**
	 * 端末の ANDROID_ID を取得します
	 * @return ANDROID_ID
	 */
	protected String getMarketId() {
		return (this.marketId == null ? "" : this.marketId);
	}

	/**
	 * 端末の ANDROID_ID を設定します
	 * @param marketId ANDROID_ID
	 */
	protected void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	/**
	 * アプリ配布経路キー:MKT を取得します
	 * @return MKT
	 */
	protected String getMarket() {
		return (this.market == null ? "" : this.market);
	}

	/**
	 * アプリ配布経路キー:MKT を設定します
	 * @param market MKT
	 */
	protected void setMarket(String market) {
		this.market = market;
	}

	/**
	 * IMSI を取得します
	 *
	 * @return imsi IMSI
	 */
	protected String getImsi() {
		return this.imsi == null ? "" : this.imsi;
	}

	/**
	 * IMSI を設定します
	 *
	 * @param imsi IMSI
	 */
	protected void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * IMEI を取得します
	 * @return 端末ID IMEI
	 */
	protected String getImei() {
		return (this.imei == null ? "" : this.imei);
	}

	/**
	 * IMEI を設定します
	 * @param imei IMEI
	 */
	protected void setImei(String imei) {
		this.imei = imei;
	}


	/**
	 * ユーザーの識別情報を設定します
	 * @param userId ユーザーの識別情報
	 */
	protected void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 対象となる外部アプリケーションIDを取得します
	 * @return targetApplicationId 対象外部アプリケーション
	 */
	protected String getTargetApplicationId() {
		return (this.targetApplicationId == null ? "" : this.targetApplicationId);
	}

	/**
	 * 対象となる外部アプリケーションIDを設定します
	 * @param targetApplicationId 対象外部アプリケーション
	 */
	protected void setTargetApplicationId(String targetApplicationId) {
		this.targetApplicationId = targetApplicationId;
	}


	/**
	 * 課金モデルシナリオ
	 * @return scenario 課金モデルシナリオ
	 */
	protected String getScenario() {
		return (this.scenario == null ? "" : this.scenario);
	}

	/**
	 * 課金モデルシナリオを設定します
	 * @param scenario 課金モデルシナリオ
	 */
	protected void setScenario(String scenario) {
		this.scenario = scenario;
	}

	/**
	 * 画面アクティビティを取得します
	 * @return activity 画面アクティビティ
	 */
	protected Activity getActivity() {
		// Unlike the String getters, this returns the field as is, including null.
		return this.activity;
	}

	/**
	 * 画面アクティビティを設定します
	 * @param activity for WALL
	 */
	protected void setActivity(Activity activity) {
		// Changing the activity changes the context used for later tracking reads and writes. The
		// preference file is private to the application, so the stored list is the same.
		this.activity = activity;
	}


	/**
	 * 解析ステータスを取得します
	 * @return analyzeStatus 解析ステータス
	 */
	protected String getAnalyzeStatus() {
		return (this.analyzeStatus == null ? "" : this.analyzeStatus);
	}

	/**
	 * 解析ステータスを設定します
	 * @param analyzeStatus 解析ステータス
	 */
	protected void setAnalyzeStatus(String analyzeStatus) {
		this.analyzeStatus = analyzeStatus;
	}

	/**
	 * WallActivity上に表現するリスト型番を取得します。
	 *
	 * @return listType リスト型番
	 */
	protected int getListType() {
		return this.listType;
	}

	/**
	 * WallActivity上に表現するリスト型番をセットします。
	 *
	 * @param listType リスト型番
	 */
	protected void setListType(int listType) {
		this.listType = listType;
	}

	/**
	 * オプションレシーバを取得します
	 * @return 外部からのレシーバオプション
	 */
	protected Receiver getReceiver() {
		return this.receiver;
	}

	/**
	 * オプションレシーバを設定します
	 * @param receiver 外部からのレシーバオプション
	 */
	protected void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * アクセス端末のOS情報を取得します
	 * @return OS情報
	 */
	protected String getOsString() {

		// Builds "Android" followed directly by eight build fields, each ending in ";". A null
		// field contributes only ";", so every field keeps its position for the server.
		StringBuffer stringBuffer = new StringBuffer("Android");

		if (Build.VERSION.RELEASE == null) {
			stringBuffer.append(";");
		} else {
			// No separator follows "Android", so release "2.3" gives "Android2.3;".
			stringBuffer.append(Build.VERSION.RELEASE).append(";");
		}

		if (Build.VERSION.INCREMENTAL == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.VERSION.INCREMENTAL).append(";");
		}

		if (Build.VERSION.SDK == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.VERSION.SDK).append(";");
		}

		if (Build.BRAND == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.BRAND).append(";");
		}

		if (Build.DEVICE == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.DEVICE).append(";");
		}

		if (Build.MODEL == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.MODEL).append(";");
		}

		if (Build.PRODUCT == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.PRODUCT).append(";");
		}

		if (Build.FINGERPRINT == null) {
			stringBuffer.append(";");
		} else {
			stringBuffer.append(Build.FINGERPRINT).append(";");
		}

		// For example, release "2.3" with every other field null yields "Android2.3;;;;;;;;",
		// which is one field plus seven empty ones, each ending in ";".
		return stringBuffer.toString();
	}

	/**
	 * 成果タグ保存情報を取得します
	 * @return 先頭の成果タグ保存情報
	 */
	protected TrackingInfo pollTrackingInfo() {
		// Removes the head from a freshly loaded queue and rewrites the store so the removal
		// persists. When nothing is stored this returns null and writes "" back.
		Queue<TrackingInfo> queue = this.getTrackingQueue();
		TrackingInfo trackingInfo = queue.poll();
		this.setTrackingQueue(queue);
		return trackingInfo;
	}

	/**
	 * 成果タグ保存情報を取得します。ポーリングせずGetのみします。
	 * @return 先頭の成果タグ保存情報
	 */
	protected TrackingInfo peekTrackingInfo() {
		// Reads without writing back, so the stored list is unchanged and a later poll returns the
		// same entry.
		Queue<TrackingInfo> queue = this.getTrackingQueue();
		return queue.peek();
	}

	/**
	 * 成果タグ保存情報を保持します。
	 * @param trackingInfo 保持する成果タグ保存情報
	 */
	protected void addTrackingInfo(TrackingInfo trackingInfo) {
		// Appends at the tail and persists. An entry whose toLineString is null or empty is
		// dropped when the queue is saved, so it never reaches storage.
		Queue<TrackingInfo> queue = this.getTrackingQueue();
		queue.add(trackingInfo);
		this.setTrackingQueue(queue);
	}

	/**
	 * 成果タグ保存情報を保持します。
	 *
	 * @param queue 保持する成果タグ保存情報
	 */
	private void setTrackingQueue(Queue<TrackingInfo> queue) {

		// Serializes one entry per line in queue order. A line that itself contained "\n" would be
		// read back as several entries.
		StringBuffer buf = new StringBuffer();
		Iterator<TrackingInfo> iterator = queue.iterator();
		while(iterator.hasNext()) {
			TrackingInfo trackingInfo = iterator.next();
			String line = trackingInfo.toLineString();
			if (line != null && line.length() > 0) {
				buf.append(line).append("\n");
			}
		}

		SharedPreferences prefs = activity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// trim drops the final newline, and an empty queue is stored as "".
		editor.putString("TrackingList", buf.toString().trim());

		// commit writes synchronously, so the next getTrackingQueue call in the same flow sees
		// this change.
		editor.commit();
	}

	/**
	 * 保存済みの成果タグ保存情報をキューとして取得します
	 *
	 * @return 成果タグ保存情報のキュー
	 */
	private Queue<TrackingInfo> getTrackingQueue() {

		// A new queue is built on every call, so a queue obtained earlier does not reflect later
		// adds or polls.
		Queue<TrackingInfo> retQueue = new ConcurrentLinkedQueue<TrackingInfo>();
		String[] enqueueLines = this.getTrackingLines();

		if (enqueueLines != null) {

			int i = 0;
			for (i = 0; i < enqueueLines.length; i++) {
				// "".split("\n") yields one empty string, which this check skips, so an empty
				// store gives an empty queue.
				if (enqueueLines[i] != null && enqueueLines[i].length() > 0) {
					// Each parsed entry is bound to this AppInformation.
					TrackingInfo trackingInfo = new TrackingInfo(this);
					// Lines that lineToMember rejects are left out, and the next save removes them
					// from storage for good.
					if (trackingInfo.lineToMember(enqueueLines[i])) {
						retQueue.add(trackingInfo);
					}
				}
			}

			return retQueue;

		} else {
			return retQueue;
		}
	}

	/**
	 * 成果タグ保存情報を１行ずつの文字列で取得します
	 *
	 * @return １行ずつの文字列
	 */
	private String[] getTrackingLines() {

		SharedPreferences prefs = this.getActivity().getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
		// Defaults to "" when the list was never saved.
		return prefs.getString("TrackingList", "").split("\n");

	}

}
