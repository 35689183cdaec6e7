/*
 * Static entry point of an SDK that registers installs, reports conversions, fetches item lists
 * and opens its list and popup activities. setup must run first: it fills the shared static
 * fields, resolves the global IP with a blocking fetch and starts a RegisterThread. Progress
 * persists in the SQLiteEx settings FirstExec, StartTime and RegTime, which _dbExchange turns into
 * a SeltetraRegisterStatus. A "0" setup or conversion row marks a report that was never delivered,
 * and resetup_inst or resetup_conv resend it once the cancellation window has passed. Every
 * request goes through fetchURL, which runs each GET on a FetchThread.
 */
package jp.seltetra.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Seltetra {

	protected static Context gContext;
	protected static Activity gActivity;

	static final int PROGRESS_DIALOG = 0;

	private static boolean _isSetup = false;
	protected static String account;
	protected static String appId;
	protected static String spaceId;
	protected static String apiKey;
	protected static String ver = "1.1"; // SDKのバージョン
	protected static String id;
	protected static String uid;
	protected static String adv_key;
	protected static String imsi;
	protected static int currentTab = 0;
	
	// 起動時処理
	protected static Boolean firstOpenWeb;
	/**
	 * True while a dialog opened by showDialog is visible and reset on dismiss, so showDialog
	 * keeps at most one such dialog open.
	 */
	protected static boolean _connectionDialogShown = false;

	// インストールのキャンセル時間（900秒＝15分）
	public static final int INSTALL_CANCELLATION_MINUTES = 15;

	/**
	 * Written only by _dbExchange and read by RegisterThread to pick its step.
	 */
	static SeltetraRegisterStatus _registerStatus;
	
	protected static DisplayMetrics metrics;

	protected static String globalIp;

	/**
	 * Zero-length, so fetchURL appends no query string.
	 */
	public static final String[][] EMPTY_PARAMS = new String[0][];

	public static String LINEMODE = "ONLINE";

	public static final String SELTETRA_SERVER = "http://ad.adserver.example";
	public static final String DRECOM_SERVER = "http://www.vendor.example";

	// API
	public static final String SELTETRA_API_BASE = SELTETRA_SERVER+"/sdk/sp";
	
	// IPアドレス取得
	public static final String SELTETRA_CHECK_IP = "http://checkip.dyndns.org";

	// ログ
	public static final String SELTETRA_LOG_BASE = "http://log.adlog.example/img";

	private static final BroadcastReceiver receiver = new SeltetraReceiver();

	// コンテキストにおいてダイアログを表示する
	static void showDialog(final Activity activity, final String title, final String message) {
		// Skips a second error dialog while one is already showing, e.g. when several failed
		// fetches report at once.
		if(_connectionDialogShown) {
			// ネットワークエラーダイアログはまだ表示されているんだよ
			return;
		}

		// ネットワークエラーダイアログの作成
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Only records RESULT_OK on the activity; the dialog closes through the builder's
				// own button handling.
				activity.setResult(Activity.RESULT_OK);
			}
		});

		AlertDialog dialog = ad.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// ネットワークエラーダイアログは閉じられたんだよ
				_connectionDialogShown = false;
			}
		});
		// ネットワークエラーダイアログを表示するんだよ
		dialog.show();

		// ネットワークエラーダイアログを表示している状態にするんだよ
		_connectionDialogShown = true;
	}
	
	/**
	 * Runs once per process: _isSetup is latched only at the end, so an exception escaping before
	 * that point lets a later call run the whole setup again. A must be both an Activity and the
	 * Application callback interface.
	 */
	@SuppressLint("DefaultLocale")
	public static <A extends Activity & Application> void setup(final A application, final String account, final String appId,
			final String spaceId, final String apiKey, String advKey, String id, Boolean firstOpenWeb) {
		if (_isSetup == false) {
			cacheBanner = new HashMap<String, Bitmap>();
			cacheItemView = new HashMap<String, SeltetraItemView>();

			_encryptedStrings = new HashMap<String, String>();
			Seltetra.account = account;
			Seltetra.appId = appId;
			Seltetra.spaceId = spaceId;
			Seltetra.apiKey = apiKey;
			currentTab = 0;
			// encryptByApiKey reads apiKey and _encryptedStrings, so both must be assigned before
			// this call.
			Seltetra.uid = encryptByApiKey(getAndroidId(application));
			Seltetra.id = id;
			Seltetra.adv_key = advKey;
			// 起動時処理
			Seltetra.firstOpenWeb = firstOpenWeb;
			gContext = application.getApplicationContext();
			gActivity = application;

			// Being offline at setup records the pending setup marker, which a later resetup_inst
			// uses to resend the install.
			if (checkNetwork(application.getApplicationContext()) == false) {
				try {
					SQLiteEx.writeDB_setup("0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			metrics = new DisplayMetrics();
			application.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Thread thread = fetchURL(SELTETRA_CHECK_IP, Seltetra.EMPTY_PARAMS, new URLFetcher() {
				public void onReceive(InputStream is) {
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					try {
						String cont = br.readLine();
						Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
						Matcher matcher = pattern.matcher(cont);
						if (matcher.find()) {
							globalIp = matcher.group();
						}
					} catch (Throwable e) {
					}
				}
			});
			try {
				thread.join();
			} catch (InterruptedException e) {
			}

			// Not joined: setup returns while registration continues in the background.
			new RegisterThread(application, account, id, advKey, appId, spaceId).start();

			_isSetup = true;
		}
	}

	/**
	 * Order of checks: no FirstExec gives FIRST and stamps StartTime; no StartTime gives STARTING;
	 * otherwise STARTED, upgraded once the cancellation window has passed to REGISTERING without a
	 * RegTime or REGISTERED with one. A first field that is empty or null counts as unset.
	 */
	protected static void _dbExchange()
	{
		// 保存先SQLite
		SQLiteEx.setup(gContext);

		String[] result = _sqlRetrieveFirstExec();
		if (result[0] == "" || result[0] == null) {
			// 初回起動
			_registerStatus = SeltetraRegisterStatus.FIRST;
			// Milliseconds since the epoch, stored as text and parsed back in
			// _isInstallCancellationValid.
			long time = System.currentTimeMillis();
			_sqlAddStartTime(Long.toString(time));
			return;
		}

		result = _sqlRetrieveStartTime();
		if (result[0] == "" || result[0] == null) {
			// セットアップ登録開始
			_registerStatus = SeltetraRegisterStatus.STARTING;
			return;
		}
		_registerStatus = SeltetraRegisterStatus.STARTED;

		// Until more than 15 minutes have passed since StartTime the status stays STARTED, so
		// RegisterThread does nothing.
		if (_isInstallCancellationValid() == false) {
			return;
		}

		result = _sqlRetrieveRegTime();
		if (result[0] == "" || result[0] == null) {
			_registerStatus = SeltetraRegisterStatus.REGISTERING;
		} else {
			_registerStatus = SeltetraRegisterStatus.REGISTERED;
		}
	}

	protected static void _sqlAddFirstExec()
	{
		try {
			SQLiteEx.writeDB_setting("FirstExec", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Write failures are dropped silently, so a lost StartTime just looks unset on the next run.
	 */
	protected static void _sqlAddStartTime(String start)
	{
		try {
			SQLiteEx.writeDB_setting("StartTime", start);
		} catch (Exception e) {
		}
	}
	protected static void _sqlAddRegTime(String reg)
	{
		try {
			SQLiteEx.writeDB_setting("RegTime", reg);
		} catch (Exception e) {
		
		}
	}
	protected static String[] _sqlRetrieveFirstExec()
	{
		// If the read throws, this 9-slot array of nulls is returned, and callers treat its null
		// first field as unset.
		String[] StrArray = new String[9];
		try {
			StrArray = SQLiteEx.readDB_setting("FirstExec", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return StrArray;
	}
	protected static String[] _sqlRetrieveStartTime()
	{
		String[] StrArray = new String[9];
		try {
			StrArray = SQLiteEx.readDB_setting("StartTime", "");
		} catch (Exception e) {
		}
		return StrArray;
	}
	protected static String[] _sqlRetrieveRegTime()
	{
		String[] StrArray = new String[9];
		try {
			StrArray = SQLiteEx.readDB_setting("RegTime", "");
		} catch (Exception e) {
		}
		return StrArray;
	}

	/**
	* インストールキャンセル時間かどうか判定
	*/
	protected static boolean _isInstallCancellationValid()
	{
		String[] result = _sqlRetrieveStartTime();
		if (result[0] == "" || result[0] == null) {
			return false;
		}
		
		// The stored time is taken from the second field; the first is only checked for presence.
		// A non-numeric value throws NumberFormatException out of this method.
		long start_time = Long.parseLong(result[1]);
		
		long current_time = System.currentTimeMillis();
		
		long erapsed_time = current_time - start_time;
		Log.d("seltetra_debug", ""+(int)(erapsed_time / 1000));
		boolean flag = false;
		// 15 * 60 = 900 seconds. An elapsed 901000 ms gives 901 > 900, true; exactly 900000 ms
		// gives false.
		if(INSTALL_CANCELLATION_MINUTES * 60 < (int)(erapsed_time / 1000))
			flag = true;
		
		return flag;
	}

	/**
	 * Online, it first resends any pending install, blocking the caller, then opens the list
	 * activity with the stored credentials. Offline, it records the pending marker and shows the
	 * error dialog.
	 */
	public static <A extends Activity & Application> void start(A app, Activity activity) {
		if (checkNetwork(app.getApplicationContext())) {
			// 表示開始処理
			resetup_inst(app);
			
			Intent intent = new Intent(activity, SeltetraListActivity.class);
			intent.putExtra("account", Seltetra.account);
			intent.putExtra("appId", Seltetra.appId);
			intent.putExtra("spaceId", Seltetra.spaceId);
			intent.putExtra("apiKey", Seltetra.apiKey);
			activity.startActivity(intent);
		} else {
			try {
				SQLiteEx.writeDB_setup("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showDialog(activity, "ネットワークに\n接続できませんでした", "再度、時間をあけてから\nお試しください。");
		}
	}

	/**
	 * Acts only after the cancellation window. If a pending setup row exists, it resends the
	 * install and blocks until the reply arrives. Receiving any response body then deletes the
	 * row.
	 */
	public static <A extends Activity & Application> void resetup_inst(A app)
	{
		boolean bResult = _isInstallCancellationValid();
		if(bResult == false) {
			return ;
		}

		// Defaults the first field to "" so a failed read skips the resend.
		String[] result = new String[9];
		result[0] = "";
		try {
			result = SQLiteEx.readDB_setup("0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (result[0] != "") {
			// セットアップ成功してないので通知

			// 再度セットアップ開始
			String device = Build.DEVICE;
			final Flag flag = new Flag();
			
			String[][] params = { { "account", Seltetra.account }, { "uid", Seltetra.id }, { "device", device },
					{ "adv_key", Seltetra.adv_key }, { "dev_key", Seltetra.getDeviceKey() }, { "imsi", Seltetra.imsi },
					{ "id", uid }, { "ver", ver }, };

			Thread thread;
			try {
				thread = fetchURL(SELTETRA_API_BASE +"/install", params, new URLFetcher() {
					public void onReceive(InputStream is) {
						// Set whenever a response body reaches the callback, whatever its status
						// code or content.
						flag.set();
					}
				});
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (flag.isSet()) {
				SQLiteEx.deleteDB_setup("0");
			}
		}
	}

	/**
	 * Same shape as resetup_inst, but for the pending conversion row and the conversion endpoint.
	 */
	public static <A extends Activity & Application> void resetup_conv(A app)
	{
		boolean bResult = _isInstallCancellationValid();
		if(bResult == false) {
			return ;
		}

		String[] result = new String[9];
		result[0] = "";
		try {
			result = SQLiteEx.readDB_conversion("0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (result[0] != "") {
			// conversionのセットアップ成功してないので通知

			// 再度セットアップ開始
			String device = Build.DEVICE;
			final Flag flag = new Flag();
			
			String[][] params = { { "account", Seltetra.account }, { "uid", Seltetra.id }, { "device", device },
					{ "adv_key", Seltetra.adv_key }, { "dev_key", Seltetra.getDeviceKey() }, { "imsi", Seltetra.imsi },
					{ "id", uid }, { "ver", ver }, };

			Thread thread;
			try {
				thread = fetchURL(SELTETRA_API_BASE +"/conversion.xml", params, new URLFetcher() {
					public void onReceive(InputStream is) {
						flag.set();
					}
				});
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (flag.isSet()) {
				SQLiteEx.deleteDB_conversion("0");
			}
		}
	}

	/**
	 * Unlike the two-argument start, this skips the network check and the resend. It deletes the
	 * setup row whenever the read yields a non-empty array, which includes the 9-slot default
	 * after a failed read.
	 */
	public static void start(Activity activity) {
		String[] result = new String[9];
		try {
			result = SQLiteEx.readDB_setup("0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		long length = result.length;

		if (length != 0) {
			SQLiteEx.deleteDB_setup("0");
		}
		// 表示開始処理
		Intent intent = new Intent(activity, SeltetraListActivity.class);
		intent.putExtra("account", Seltetra.account);
		intent.putExtra("appId", Seltetra.appId);
		intent.putExtra("spaceId", Seltetra.spaceId);
		intent.putExtra("apiKey", Seltetra.apiKey);
		activity.startActivity(intent);
	}

	/**
	 * Uses gActivity, so setup must have run. No alert or progress dialog is shown.
	 */
	static Thread fetchURL(String url, String[][] params, URLFetcher fetcher) {
		return fetchURL(gActivity, url, params, fetcher, false, null);
	}

	static Thread fetchURL(Activity activity, String url, String[][] params, URLFetcher fetcher, boolean showAlert,
			ProgressDialog dialog) {
		// システムプロパティ seltetra.server (例 http://127.0.0.1:8080) があれば全リクエストをそのサーバーへ向ける
		String server = System.getProperty("seltetra.server");
		// Only scheme and host are replaced; the path and the query added below are kept.
		if (server != null) url = url.replaceFirst("^https?://[^/]+", server);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (String[] param : params) {
			list.add(new BasicNameValuePair(param[0], param[1]));
		}
		if (!list.isEmpty()) {
			// For example {{"ver","1.1"}} appends "?ver=1.1" with UTF-8 form encoding.
			url += "?" + URLEncodedUtils.format(list, "UTF-8");
		}
		
		// uses GET method
		HttpGet req = new HttpGet(url);
		DefaultHttpClient http = new DefaultHttpClient();
		HttpParams httpParams = http.getParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, 30000); // 30 seconds
		HttpConnectionParams.setSoTimeout(httpParams, 30000); // 30 seconds

		
		// The thread is started before being returned; callers that need the result call join.
		Thread thread = new FetchThread(http, req, fetcher, showAlert, dialog, activity);
		thread.start();
		return thread;
	}

	/**
	 * The response body is ignored.
	 */
	static Thread pingURL(String url, String[][] params) {
		return fetchURL(url, params, new URLFetcher() {
			public void onReceive(InputStream is) {
				// nop
			}
		});
	}

	static String getDeviceKey() {
		// With no IP resolved in setup, the key encodes appId followed by "_null".
		return encryptByApiKey(Seltetra.appId + "_" + globalIp);
	}

	protected static HashMap<String, String> _encryptedStrings;
	/**
	 * Memoized per input string only, not per apiKey. A 256-entry permutation is built by
	 * scattering 0..255 once per key character. Each input code point is then shifted by a running
	 * offset, looked up in the permutation and written as two hex digits, so the output is twice
	 * the input length.
	 */
	static String encryptByApiKey(String str) {
		String stored = _encryptedStrings.get(str);
		if (stored != null) {
			return stored;
		}

		int[] tbl = new int[256];
		int[] wrk = new int[256];
		int[] tmp = new int[256];
		for (int i = 0; i < 256; i++) {
			tbl[i] = i;
		}
		for (int i = 0; i < apiKey.length(); i++) {

			for (int j = 0; j < 256; j++) {
				wrk[j] = 0;
			}
			int idx = 0;

			for (int j = 0; j < 256; j++) {
				// The step 2c+1 is odd, and probing moves to the next free slot. All 256 slots are
				// filled exactly once, so tmp is a permutation.
				for (idx = (idx + (apiKey.codePointAt(i) * 2) + 1) % 256; wrk[idx] != 0; idx = (idx + 1) % 256) {
				}
				tmp[idx] = j;
				wrk[idx] = 1;
			}
			for (int j = 0; j < 256; j++) {
				wrk[j] = tbl[tmp[j]];
			}
			for (int j = 0; j < 256; j++) {
				tbl[j] = wrk[j];
			}
		}

		String ret = "";
		int cnt = 0;
		int off = 0;
		for (int i = 0; i < str.length(); i++) {
			int dcd = str.codePointAt(i);

			// The offset starts at 0, so the first code point is looked up unshifted. The second
			// uses (k0*0 + 1) % 256 = 1; the third uses (k1*1 + 2) % 256.
			off = ((apiKey.codePointAt(cnt % apiKey.length()) * off) + cnt) % 256;
			cnt++;
			dcd -= off;
			if (dcd < 0) {
				// Wraps into 0..255, e.g. a code point of 65 with offset 70 gives -5, then 251.
				dcd = 256 + dcd;
			}
			ret += String.format("%02x", tbl[dcd]);
		}

		_encryptedStrings.put(str, ret);
		return ret;
	}

	static String getAndroidId(Context context) {
		String aID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// Combines ANDROID_ID and the telephony device ID with "_". When ANDROID_ID is null, a
		// fixed literal is returned instead.
		return aID == null ? "EMULATOR_DUMMYIMEI" : aID + "_" + IMEI;
	}

	static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Maps each child's node name to its concatenated text; when names repeat, the last child
	 * wins.
	 */
	static Map<String, String> mapFromItemNode(Node item) {
		NodeList nodes = item.getChildNodes();
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < nodes.getLength(); i ++) {
			Node node = nodes.item(i);
			map.put(node.getNodeName(), textOf(node));
		}
		return map;
	}

	// conversion通知
	public static <A extends Activity & Application> void conversion(final A app, String notify_key, String adv_key) {
		// ネットワーク接続されていなければ保存
		if( checkNetwork(app.getApplicationContext()) == true ) {
			// Online, any pending install is resent first, which blocks. Offline, it is marked
			// pending. The conversion ping below is sent either way.
			resetup_inst(app);
		} else {
			try {
				SQLiteEx.writeDB_setup("0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String[][] params = { { "account", Seltetra.account }, { "notify_key", notify_key }, { "space", Seltetra.spaceId },
				{ "uid", Seltetra.id }, { "device", getDeviceName() }, { "adv_key", adv_key }, { "id", uid }, { "ver", ver }, };

		// Nothing is recorded if this ping fails.
		pingURL(SELTETRA_API_BASE+"/conversion.xml", params);
	}

	// 処理済みアイテムのdispose通知
	static void notifyIssuedPointItems(String uid, List<Integer> itemIds) {

		// The uid argument, not the static field, fills "id".
		String[][] params = { { "account", account }, { "space", spaceId }, { "uid", id }, { "device", getDeviceName() },
				{ "dev_key", getDeviceKey() }, { "campaigns", Util.join(itemIds, "_") }, { "id", uid }, { "ver", ver }, };


		pingURL(SELTETRA_API_BASE+"/dispose.xml", params);
	}

	static String getDeviceName() {
		return Build.DEVICE;
	}

	// 未発行ポイントアイテムの取得と通知
	public static void spool(final Application application) {
		// Fetches pending items and asks the host about each one. The cids the host accepts are
		// sent together in a single dispose call. The callback runs on the FetchThread, so
		// processUnissuedPointItem is called off the main thread.
		String[][] spoolParams = { { "account", account }, { "space", spaceId }, { "uid", id },
				{ "device", getDeviceName() }, { "dev_key", Seltetra.getDeviceKey() }, { "id", uid }, { "ver", ver }, };

		// XMLリストを取得
		URLFetcher spoolHandler = new URLFetcher() {
			@Override
			public void onReceive(InputStream is) {
				List<SeltetraItem> list = new ArrayList<SeltetraItem>();
				SeltetraItem.readXml(is, list);

				List<Integer> issuedItemIds = new ArrayList<Integer>();
				for (SeltetraItem item : list) {
					// processUnissuedPointItemがtrueを返したアイテムのみdisposeに送る
					boolean issued = application.processUnissuedPointItem(item.getBundle());
					if (!issued) {
						continue;
					}
					Log.d("seltetra_debug", "cid : " + item.cid);

					issuedItemIds.add(new Integer(item.cid));
				}
				// 処理したアイテムのcidをまとめてdisposeに送る
				if (!issuedItemIds.isEmpty()) {
					notifyIssuedPointItems(uid, issuedItemIds);
				} else {
					Log.v("processUnissuedPointItem", "No unissued point items");
				}
			}
		};

		fetchURL(SELTETRA_API_BASE+"/spool.xml", spoolParams, spoolHandler);
	}

	/**
	 * Only the first listed item is shown. startActivity is called from the fetch thread.
	 */
	public static void popup(final Activity activity) {
		String[][] params = { { "account", account }, { "space", spaceId }, { "uid", id }, { "device", getDeviceName() },
				{ "dev_key", Seltetra.getDeviceKey() }, { "id", uid }, { "ver", ver }, };

		fetchURL(SELTETRA_API_BASE+"/popup.xml", params, new URLFetcher() {
			@Override
			public void onReceive(InputStream is) {
				List<SeltetraItem> list = new ArrayList<SeltetraItem>();
				SeltetraItem.readXml(is, list);
				if( list.size() > 0 ) {
					SeltetraItem item = list.get(0);
					Intent intent = new Intent(activity, SeltetraPopupActivity.class);
					intent.putExtra("account", account);
					intent.putExtra("appId", appId);
					intent.putExtra("spaceId", spaceId);
					intent.putExtra("apiKey", apiKey);
					intent.putExtra("item",  item.getBundle());
					activity.startActivity(intent);
				}
			}
		});
	}

	// pixelをdeviceの解像度に合わせてスケーリングする
	static int scalePixel(int px) {
		// With density 1.5, 10 px gives 15 and 7 px gives 10, because 10.5 is truncated. metrics
		// must have been filled by setup.
		return (int)(px * metrics.density);
	}

	/**
	 * Called on the FetchThread; the stream is closed after onReceive returns.
	 */
	interface URLFetcher {
		void onReceive(InputStream is);
	}

	/**
	 * Recursively concatenates every descendant text node in document order; "#text" is the DOM
	 * name for text nodes.
	 */
	private static String textOf(Node node) {
		String result;
		if (node.getNodeName().equals("#text")) {
			result = node.getNodeValue();
		} else {
			result = "";
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i ++) {
				result += textOf(nodes.item(i));
			}
		}
		return result;
	}

	/**
	 * Implemented by the host activity. Both methods are called from worker threads: spool's fetch
	 * callback and RegisterThread's install callback.
	 */
	public interface Application {
		// SDKからアプリへの通知メソッド

		/**
		 * @param bundle アイテム情報を持つバンドルオブジェクト
		 * @return 通知するか否か
		 * 処理して通知した場合はtrue
		 * 何もしない場合はfalse
		 */
		boolean processUnissuedPointItem(Bundle bundle);

		/**
		 * インストールキャンセル時間経過後、インストール登録が成功した時に呼ばれる
		 */
		boolean process15minAfter();
	}

	/**
	 * Replaced by new empty maps in setup.
	 */
	public static HashMap<String, Bitmap> cacheBanner;
	public static HashMap<String, SeltetraItemView> cacheItemView;
	
	static String getId() {
		return id;
	}

	@SuppressWarnings("deprecation")
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}


	/**
	 * Same test as isConnected: no active network yields false.
	 */
	public static boolean checkNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	// FirstExecが未登録ならtrue
	public static boolean checkfirstExec(Context ctx) {
		// 保存先SQLite
		SQLiteEx.setup(ctx);

		// Defaulting to "" makes a failed read count as a first launch.
		String[] result = new String[9];
		result[0] = "";
		try {
			result = SQLiteEx.readDB_setting("FirstExec", "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (result[0] == "") {
			return true;
		} else {
			return false;
		}
	}
}
