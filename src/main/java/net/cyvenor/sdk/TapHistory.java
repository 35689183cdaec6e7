/*
 * Tracks one tap on an advertised app through a fixed series of statuses, each advanced by a
 * network or receiver step. doTap posts the tap, doNotify checks that the package is installed on
 * the device and reports it, doConfirm fetches the rewards, and doRetrieve hands the user reward
 * to the Receiver. Each step acts only on its own status, so callers may call them repeatedly in
 * order and each one retries until it advances. Instances are saved and restored through getJSON
 * and setValues. A static history of rewarded app ids, kept in SharedPreferences under one shared
 * lock, lets isInstalled mark repeat installs as duplicates outside test mode.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances sort by orderNumber through compareTo.
 */
public class TapHistory implements Comparable<TapHistory> {
	/**
	 * Statuses in the order a tap passes them; the 2xx values are end states set when the server
	 * or local history reports an earlier install.
	 */
	public final static int STATUS_BEFORE_LOGGING = 0;

	public final static int STATUS_BEFORE_INSTALLING = 11;

	public final static int STATUS_BEFORE_CONFIRMATION_ON_DEVICE = 21;
	public final static int STATUS_BEFORE_APROVAL_BY_ADVERTISER = 22;

	public final static int STATUS_BEFORE_RETRIEVE = 31;
	public final static int STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION = 32;

	public final static int STATUS_ALL_PASSED = 101;

	public final static int STATUS_ERROR_INSTALLED_BY_ANOTHER_APP = 201; // 他のメディアでインスト済み
	public final static int STATUS_ERROR_INSTALLED_DUPLICATED = 202; // このアプリでインスト済み

	/**
	 * Server replies compared case-insensitively against the trimmed response in doNotify and
	 * doConfirm, and mapped to the 2xx statuses.
	 */
	public final static String STATUS_CODE_INSTALLED_IN_THIS_MEDIA = "e012-01-006";
	public final static String STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP = "e012-01-007";

	/**
	 * Zero means doNotify checks the device itself; any other value sends doNotify straight to
	 * STATUS_BEFORE_APROVAL_BY_ADVERTISER without a device check or server call.
	 */
	private int sdkFlag = 0;

	private String appId;
	private String appName;
	private String packageName;
	private String scenario;
	/**
	 * Defaults to "0", which doNotify treats as a free app, so no 15-minute wait applies.
	 */
	private String price = "0";

	/**
	 * Stays 0 until doNotify first finds the package installed, then is kept (and persisted), so
	 * the paid-app wait counts from the first sighting.
	 */
	private long installConfirmationTime = 0;

	private int rewardDeveloper = 0;
	private int rewardEndUser = 0;
	private int tapStatus = STATUS_BEFORE_LOGGING;
	private long createTime;
	/**
	 * Last non-OK server reply, trimmed, exposed through getErrorCode and cleared to "" on each
	 * success.
	 */
	private String lastResponse = "";
	private int orderNumber = 0;

	/**
	 * Taken from the active app when the object is built; isTapOnThisApp later compares it with
	 * the then-active app, and setValues overwrites it with the stored value or "".
	 */
	private String sourceAppId = CyvenorFactory.activeAppInformation
			.getApplicationId();

	/**
	 * Builds a new tap from ids alone: appName stays null, so getJSON leaves that key out
	 * (org.json drops null values) and setValues later restores it as "".
	 */
	protected TapHistory(Activity activity, String appId, String scenario,
			String packageName) {
		this.appId = appId;
		this.scenario = scenario;
		this.packageName = packageName;
		this.tapStatus = STATUS_BEFORE_LOGGING;
		this.createTime = System.currentTimeMillis();
	}

	/**
	 * loadHistory also uses this with a DaoApp holding only an app id, to rebuild history entries.
	 */
	protected TapHistory(Activity activity, DaoApp app, String scenario) {
		this.appId = app.getAppId();
		this.appName = app.getAppName();
		this.packageName = app.getPackageName();
		this.price = app.getPrice();
		this.sdkFlag = app.getSdkFlag();
		this.scenario = scenario;
		this.tapStatus = STATUS_BEFORE_LOGGING;
		this.createTime = System.currentTimeMillis();
	}

	/**
	 * Field initialisers run first, so sourceAppId briefly holds the active app's id until
	 * setValues replaces it.
	 */
	protected TapHistory(Activity activity, JSONObject obj)
			throws JSONException {
		this.setValues(obj);
	}

	public String getAppId() {
		return this.appId;
	}

	protected void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return this.appName;
	}

	protected String getSourceAppId() {
		return sourceAppId;
	}

	protected void setSourceAppId(String sourceAppId) {
		this.sourceAppId = sourceAppId;
	}

	public String getPackageName() {
		return this.packageName;
	}

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getScenario() {
		return this.scenario;
	}

	protected void setScenario(String scenario) {
		this.scenario = scenario;
	}

	protected long getCreateTime() {
		return this.createTime;
	}

	/**
	 * True once more than 7776000000 ms (90 days) have passed since createTime; doNotify resets
	 * createTime on its successful replies, restarting this window.
	 */
	protected boolean isTimeout() {
		long nowms = System.currentTimeMillis();
		long created = this.getCreateTime();
		System.out.println(7776000000L);
		return nowms - created > 7776000000L;
	}

	protected int getSdkFlag() {
		return sdkFlag;
	}

	protected void setSdkFlag(int sdkFlag) {
		this.sdkFlag = sdkFlag;
	}

	protected String getPrice() {
		return price;
	}

	protected void setPrice(String price) {
		this.price = price;
	}

	public int getStatus() {
		return tapStatus;
	}

	public String getErrorCode() {
		return lastResponse;
	}

	public int getRewardForMedia() {
		return rewardDeveloper;
	}

	public int getRewardForUser() {
		return rewardEndUser;
	}

	/**
	 * Counterpart of setValues; a field added here needs a matching read there to survive a
	 * reload.
	 */
	protected JSONObject getJSON() throws JSONException {
		JSONObject dataJSON = new JSONObject();

		dataJSON.put("appId", this.appId);
		dataJSON.put("appName", this.appName);
		dataJSON.put("packageName", this.packageName);
		dataJSON.put("scenario", this.scenario);
		dataJSON.put("createTime", this.createTime);
		dataJSON.put("rewardEndUser", this.rewardEndUser);
		dataJSON.put("orderNumber", this.orderNumber);
		dataJSON.put("sdkFlag", this.sdkFlag);
		dataJSON.put("installConfirmationTime", this.installConfirmationTime);
		dataJSON.put("sourceAppId", this.sourceAppId);
		dataJSON.put("tapStatus", this.tapStatus);
		dataJSON.put("lastResponse", this.lastResponse);
		dataJSON.put("rewardDeveloper", this.rewardDeveloper);

		return dataJSON;
	}

	/**
	 * appId, packageName, scenario and createTime are required and throw JSONException when
	 * missing; the other fields fall back to defaults.
	 */
	protected void setValues(JSONObject obj) throws JSONException {
		this.appId = obj.getString("appId");
		this.packageName = obj.getString("packageName");
		this.scenario = obj.getString("scenario");
		this.createTime = obj.getLong("createTime");

		try {
			this.appName = obj.getString("appName");
		} catch (Exception e) {
			this.appName = "";
		}

		try {
			// Older data may carry the reward under "currencyAmount"; if both keys are missing,
			// the second getInt throws and that JSONException leaves this method.
			this.rewardEndUser = obj.getInt("rewardEndUser");
		} catch (Exception e) {
			this.rewardEndUser = obj.getInt("currencyAmount");
		}

		try {
			this.orderNumber = obj.getInt("orderNumber");
		} catch (Exception e) {
			this.orderNumber = 0;
		}

		// sdkFlag を持たないデータは SDK_FLAG = 0 として扱う。
		try {
			this.sdkFlag = obj.getInt("sdkFlag");
		} catch (Exception e) {
			this.sdkFlag = 0;
		}

		try {
			this.installConfirmationTime = obj
					.getLong("installConfirmationTime");
		} catch (Exception e) {
			this.installConfirmationTime = 0;
		}

		try {
			this.sourceAppId = obj.getString("sourceAppId");
		} catch (Exception e) {
			this.sourceAppId = "";
		}

		try {
			this.tapStatus = obj.getInt("tapStatus");
		} catch (Exception e) {
			// Without a stored status the tap restarts from the beginning, so doTap will post it
			// again.
			this.tapStatus = STATUS_BEFORE_LOGGING;
		}

		try {
			this.lastResponse = obj.getString("lastResponse");
		} catch (Exception e) {
			this.lastResponse = "";
		}

		try {
			this.rewardDeveloper = obj.getInt("rewardDeveloper");
		} catch (Exception e) {
			this.rewardDeveloper = 0;
		}
	}

	/**
	 * Any status other than STATUS_BEFORE_LOGGING returns true with no network call. Otherwise it
	 * posts aid, cuid and scn, with scn taken from CyvenorFactory.getScenario() rather than
	 * this.scenario. A trimmed "OK" advances to STATUS_BEFORE_INSTALLING; a null reply or
	 * exception leaves the status for a retry. Returns false when the tap came from another app.
	 */
	protected boolean doTap(AppInformation ai) {
		boolean ret = false;

		if (this.isTapOnThisApp()) {
			if (this.tapStatus != STATUS_BEFORE_LOGGING) {
				ret = true;
			} else {
				String url = Const.getUrlTap();
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(new BasicNameValuePair("aid", this.appId));
				paramList.add(new BasicNameValuePair("cuid",
						CyvenorFactory.getEndUserId()));
				paramList.add(new BasicNameValuePair("scn",
						CyvenorFactory.getScenario()));
				AppRequest appRequest = new AppRequest(ai);
				try {
					String res = appRequest.post(url, paramList);
					if (res == null) {
					} else {
						if ("OK".equalsIgnoreCase(res.trim())) {
							this.tapStatus = STATUS_BEFORE_INSTALLING;
							this.lastResponse = "";
							ret = true;
						} else {
							// Other replies are kept as the error code, but the status stays at
							// STATUS_BEFORE_LOGGING, so the next call posts again.
							this.lastResponse = res.trim();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * Works only in STATUS_BEFORE_INSTALLING; any other status returns true so the caller can move
	 * on, and taps from another app return false.
	 */
	protected boolean doNotify(AppInformation ai) {
		if (!this.isTapOnThisApp()) {
			return false;
		} else if (STATUS_BEFORE_INSTALLING != this.tapStatus) {
			return true;
		} else {
		}

		// With no package name there is nothing to look up, and a nonzero sdkFlag means the device
		// check is not done here; both jump straight to advertiser approval without contacting the
		// server.
		if (this.packageName == null || "".equalsIgnoreCase(this.packageName)
				|| this.sdkFlag != 0) {
			this.tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
			return true;
		}

		// パラメータが揃った場合にはインストールの確認を行う。
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		boolean existInDeviceFlag = false;

		// Matches package names case-insensitively among all installed applications and stamps the
		// first sighting time.
		PackageManager pm = ai.getActivity().getPackageManager();
		List<ApplicationInfo> applist = pm.getInstalledApplications(0);
		for (ApplicationInfo info : applist) {
			if (info.packageName.equalsIgnoreCase(this.packageName)) {
				existInDeviceFlag = true;
				if (this.installConfirmationTime == 0) {
					this.installConfirmationTime = System.currentTimeMillis();
				}
				break;
			}
		}

		// Not installed yet: the status stays STATUS_BEFORE_INSTALLING, so a later call checks
		// again.
		if (!existInDeviceFlag) {
			return false;
		}

		// 無料アプリかどうかを確認する。
		String prc = this.price;
		if (prc == null) {
			prc = "0";
		}
		// Strips a trailing yen sign or dollar sign before testing, e.g. "$0" becomes "0" (free)
		// and "120円" becomes "120" (paid); a null price counts as free.
		prc = prc.trim().replace("円", "").replace("$", "");
		boolean freeFlag = false;
		if (prc == null || "".equalsIgnoreCase(prc)
				|| this.price == null
				|| "free".equalsIgnoreCase(this.price.trim())
				|| "無料".equalsIgnoreCase(this.price.trim())
				|| "0".equalsIgnoreCase(prc)
				|| "０".equalsIgnoreCase(prc)) {
			freeFlag = true;
		}

		// 有料アプリはインストール確認から15分経つまで通知しない。
		if (!freeFlag
				&& (System.currentTimeMillis() - this.installConfirmationTime < 60 * 1000 * 15)) {
			return false;
		}

		AppRequest appRequest = new AppRequest(ai);

		paramList.add(new BasicNameValuePair("cuid", ai
				.getEndUserId()));
		paramList.add(new BasicNameValuePair("aid", this.appId));
		paramList.add(new BasicNameValuePair("packageName",
				this.packageName));

		try {
			String url = Const.getWatchUrl();
			String res = appRequest.post(url, paramList);
			if (res == null) {
				this.lastResponse = "";
			} else {
				// Unlike doTap, this reply must be exactly "OK" apart from case, with no trimming.
				if ("OK".equalsIgnoreCase(res)) {
					// Resetting createTime restarts the isTimeout window for the next stages.
					this.createTime = System.currentTimeMillis();
					if (this.sdkFlag == 0) {
						this.tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
					} else {
						this.tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
					}
					this.lastResponse = "";
					return true;
				} else {
					// The server reports an earlier install through this media: if the local
					// history also holds the app id (never in test mode), the tap ends as a
					// duplicate; otherwise it goes on as if the reply were OK.
					if (STATUS_CODE_INSTALLED_IN_THIS_MEDIA
							.equalsIgnoreCase(res.trim())) {
						this.createTime = System.currentTimeMillis();
						if (this.sdkFlag == 0) {
							if (this.isInstalled(this.getAppId())) {
								if (Const.isInTestMode()) {
									this.tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
								} else {
									this.tapStatus = TapHistory.STATUS_ERROR_INSTALLED_DUPLICATED;
								}
							} else {
								this.tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
							}
						} else {
							if (this.isInstalled(this.getAppId())) {
								if (Const.isInTestMode()) {
									this.tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
								} else {
									this.tapStatus = TapHistory.STATUS_ERROR_INSTALLED_DUPLICATED;
								}
							} else {
								this.tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
							}
						}
						this.lastResponse = "";
						return true;
					} else if (STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP
							.equalsIgnoreCase(res.trim())) {
						// Ends the tap with an error status but returns false, and keeps the reply
						// as the error code.
						this.tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
						this.lastResponse = res.trim();
					} else {
						this.lastResponse = res.trim();
					}
				}
			}
		} catch (Exception e) {
		}
		// A null reply, an exception or an unknown code returns false with the status unchanged,
		// so the step is retried.
		return false;
	}

	/**
	 * Works only in the two statuses after doNotify. A tap from another app is marked
	 * STATUS_ERROR_INSTALLED_BY_ANOTHER_APP, and any other status returns false.
	 */
	protected boolean doConfirm(AppInformation ai) {
		boolean ret = false;

		if (!this.isTapOnThisApp()) {
			tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
			Log.d("CyvenorSDKConfirm", new StringBuffer()
					.append("Do confirm : return false with duplicated Install: ")
					.append(this.appName).append(" is installed by another ")
					.append("media.").toString());
		} else if (STATUS_BEFORE_CONFIRMATION_ON_DEVICE == this.tapStatus
				|| STATUS_BEFORE_APROVAL_BY_ADVERTISER == this.tapStatus) {
			// With no receiver there is no reward to deliver, so the server call is skipped and
			// the tap moves on to doRetrieve.
			if (ai.getReceiver() == null) {
				tapStatus = STATUS_BEFORE_RETRIEVE;
				ret = true;
			} else if (!Const.isInTestMode()
					&& this.isInstalled(this.getAppId())) {
				tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
				ret = true;
			} else {
				AppRequest appRequest = new AppRequest(ai);

				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(new BasicNameValuePair("cuid", ai
						.getEndUserId()));
				paramList.add(new BasicNameValuePair("aid", this.appId));
				paramList.add(new BasicNameValuePair("packageName",
						this.packageName));

				try {
					// インストール確認を行う
					String res = appRequest.post(Const.getResultUrl(),
							paramList);
					if (res == null) {
						this.lastResponse = "";
					} else {
						// The reply is "code:mediaReward:userReward"; with fewer than three parts
						// nothing changes. E.g. "OK:10:5" sets rewardDeveloper 10 and
						// rewardEndUser 5, then STATUS_BEFORE_RETRIEVE. In test mode any code
						// takes that reward branch, and a non-numeric reward throws into the catch
						// with the status unchanged.
						String results[] = res.trim().split(":");
						if (results.length > 2) {
							String code = results[0];
							String mediaReward = results[1];
							String userReward = results[2];

							if (code == null) {
								this.lastResponse = "";
							} else if (!"OK".equalsIgnoreCase(code)
									&& !Const.isInTestMode()) {
								if (code != null
										&& "FN".equalsIgnoreCase(code)) {
									this.tapStatus = STATUS_BEFORE_RETRIEVE;
									this.lastResponse = "";
									ret = true;
								} else if (STATUS_CODE_INSTALLED_IN_THIS_MEDIA
										.equalsIgnoreCase(code)) {
									this.tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
									this.lastResponse = res.trim();
								} else if (STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP
										.equalsIgnoreCase(code)) {
									this.tapStatus = TapHistory.STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
									this.lastResponse = res.trim();
								} else {
									this.lastResponse = res.trim();
								}
							} else {
								this.rewardDeveloper = Integer.parseInt(mediaReward);
								this.rewardEndUser = Integer.parseInt(userReward);
								this.tapStatus = STATUS_BEFORE_RETRIEVE;
								this.lastResponse = "";
								ret = true;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Works only in STATUS_BEFORE_RETRIEVE or STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION, so a receiver
	 * that threw is called again on a later pass.
	 */
	protected boolean doRetrieve(AppInformation ai) {
		boolean ret = false;

		if (!this.isTapOnThisApp()) {
			tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
			Log.d("CyvenorSDKRetrieve", new StringBuffer()
					.append("Do retrieve : return false with duplicated Install: ")
					.append(this.appName).append(" is installed by another ")
					.append("media.").toString());
		} else if (STATUS_BEFORE_RETRIEVE != this.tapStatus
				&& STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION != this.tapStatus) {
			Log.d("CyvenorSDKRetrieve",
					new StringBuffer()
							.append("Do retrieve : return false with invalid process call: ")
							.append(this.appName).toString());
		} else {
			// With no receiver, the tap completes without paying and is still recorded in the
			// install history outside test mode.
			if (ai.getReceiver() == null) {
				tapStatus = STATUS_ALL_PASSED;
				Log.d("CyvenorSDKRetrieve",
						new StringBuffer()
								.append("Do retrieve : return true with all passed, receiver is null. ")
								.toString());
				if (!Const.isInTestMode()) {
					this.addHistory(this.getAppId());
					Log.d("CyvenorSDKResult", new StringBuffer()
							.append("Do retrieve : add install history : ")
							.append(this.appName).toString());
				}
				ret = true;
			} else if (!Const.isInTestMode()
					&& this.isInstalled(this.getAppId())) {
				tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
				Log.d("CyvenorSDKRetrieve", new StringBuffer()
						.append("Do retrieve : return false with duplicated Install: ")
						.append(this.appName)
						.append(" is installed by this app.").toString());
			} else {
				// 本来の報酬を用意する
				try {
					// If the receiver returns false, the status stays STATUS_BEFORE_RETRIEVE and
					// this returns false, so the reward is offered again later.
					if (ai.getReceiver().retrieve(this.rewardEndUser, this)) {
						this.tapStatus = STATUS_ALL_PASSED;
						if (!Const.isInTestMode()) {
							this.addHistory(this.getAppId());
							Log.d("CyvenorSDKRetrieve",
									new StringBuffer()
											.append("Do retrieve : add install history : ")
											.append(this.appName).toString());
						}
						Log.d("CyvenorSDKRetrieve", new StringBuffer()
								.append("Do retrieve : process is all passed : ")
								.append(this.appName)
								.append(" is installed with callback retrieve return true : points=")
								.append(this.rewardEndUser).toString());
						ret = true;
					} else {
						Log.d("CyvenorSDKRetrieve",
								new StringBuffer()
										.append("Do retrieve : fail to callback retrieve, because it returns false : ")
										.append(this.appName)
										.append(" : points=")
										.append(this.rewardEndUser).toString());
					}
				} catch (Exception e) {
					this.tapStatus = STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION;
					Log.d("CyvenorSDKRetrieve",
							new StringBuffer()
									.append("Do retrieve : fail to callback retrieve, because it threw an unknown Exception : ")
									.append(e.getMessage())
									.append(" : ")
									.append(this.appName)
									.append(" : points=")
									.append(this.rewardEndUser).toString());
				}
			}
		}

		return ret;
	}

	/**
	 * For taps from this app, returns true with no receiver or the receiver's own answer; a thrown
	 * exception and taps from other apps give false.
	 */
	protected boolean finalizeOnError(AppInformation ai) {
		boolean ret = false;
		if (this.isTapOnThisApp()) {
			try {
				Receiver receiver = ai.getReceiver();
				if (receiver == null) {
					ret = true;
				} else {
					ret = receiver.finalizeOnError(this);
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	protected int getOrderNumber() {
		return orderNumber;
	}

	protected void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Override
	public int compareTo(TapHistory another) {
		// Sorts ascending by orderNumber, e.g. 3 against 5 gives -2.
		return this.getOrderNumber() - another.getOrderNumber();
	}

	// インストール済みアプリの履歴を永続化するユーティリティ
	private static Thread historyLock = new Thread();

	/**
	 * Returns false for a null or empty id and always in test mode; otherwise it does a
	 * case-insensitive search of the unexpired history entries only.
	 */
	private static boolean isInstalled(String target) {
		boolean ret = false;

		if (target == null || target.length() == 0 || Const.isInTestMode()) {
		} else {
			synchronized (historyLock) {
				List<TapHistory> tps = loadHistory();
				for (TapHistory tp : tps) {
					if (target.equalsIgnoreCase(tp.getAppId())) {
						ret = true;
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Needs CyvenorFactory.activeActivity to be set. It reads entries stored as "appId:millis"
	 * joined by commas. Pieces with fewer than two parts, such as the empty piece after the
	 * trailing comma, are skipped, as are non-numeric times.
	 */
	private static List<TapHistory> loadHistory() {
		synchronized (historyLock) {
			List<TapHistory> retList = new ArrayList<TapHistory>();
			SharedPreferences pref = CyvenorFactory.activeActivity
					.getSharedPreferences("CYVENOR_SDK_PREFERENCE",
							Context.MODE_PRIVATE);
			String target = pref.getString(TAP_HISTORY_INSTALLED_SHARED_NAME,
					"");

			String[] listString = target.split(",");

			for (String s : listString) {
				String[] elms = s.split(":");
				if (elms.length >= 2) {
					try {
						String appId = elms[0];
						String addedTimeStr = elms[1];

						long addedTime = Long.parseLong(addedTimeStr);

						// 3ヶ月後に削除
						if (System.currentTimeMillis() - addedTime <= 7776000000l) {
							DaoApp app = new DaoApp();
							app.setAppId(appId);
							TapHistory th = new TapHistory(
									CyvenorFactory.activeActivity, app, "");
							// Keeps the stored time instead of the construction time, so
							// addHistory writes each entry back with its original timestamp and
							// its 90-day expiry is preserved.
							th.createTime = addedTime;

							retList.add(th);
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			return retList;
		}
	}

	protected final static String TAP_HISTORY_INSTALLED_SHARED_NAME = "installed_app_list";

	/**
	 * Puts the new entry first, then rewrites the surviving entries from loadHistory, which is how
	 * expired entries leave storage. The same id added twice is stored twice; isInstalled needs
	 * only one match.
	 */
	private static void addHistory(String appId) {
		synchronized (historyLock) {
			List<TapHistory> orig = loadHistory();

			StringBuffer buf = new StringBuffer();
			buf.append(appId).append(":").append(System.currentTimeMillis())
					.append(",");
			for (TapHistory th : orig) {
				buf.append(th.getAppId()).append(":")
						.append(th.createTime).append(",");
			}

			SharedPreferences pref = CyvenorFactory.activeActivity
					.getSharedPreferences("CYVENOR_SDK_PREFERENCE",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			editor.putString(TAP_HISTORY_INSTALLED_SHARED_NAME, buf.toString());
			// commit writes synchronously while the lock is still held, so the next loadHistory
			// sees the new entry.
			editor.commit();
		}
	}

	/**
	 * A null or empty sourceAppId, such as one restored from JSON without that key, matches any
	 * app; otherwise the ids must match apart from case, with a null current id read as "".
	 */
	private boolean isTapOnThisApp() {
		String sourceId = this.sourceAppId == null ? "" : this.sourceAppId;
		String currentId = CyvenorFactory.activeAppInformation.getApplicationId() == null ? ""
				: CyvenorFactory.activeAppInformation.getApplicationId();
		return "".equalsIgnoreCase(sourceId) || sourceId.equalsIgnoreCase(currentId);
	}
}
