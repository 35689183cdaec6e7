/*
 * Static SDK configuration: endpoint URLs built on a base server, encryption key strings, a
 * mutable mode, and a name-to-resource-ID map filled through setResouce before views are bound.
 */
package net.cyvenor.sdk;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK の設定値 (URL、暗号鍵、動作モード、アプリ側リソースID)。
 * URL はシステムプロパティ cyvenor.server があればそのサーバーを向きます。
 */
public class Const {

	private static final String SERVER = "http://sdk.cyvenor.example";

	private static int mode = 0;
	/**
	 * Shared static map; a later put for the same name replaces the earlier ID.
	 */
	private static final Map<String, Integer> resources = new HashMap<String, Integer>();

	private static String base() {
		// Read on every call, so setting the property at run time redirects later URLs; when it is
		// unset, SERVER is used.
		return System.getProperty("cyvenor.server", SERVER);
	}

	/**
	 * Each getter appends a fixed path to base(); with no property set, the reward list is SERVER
	 * followed by "/list/reward".
	 */
	public static String getUrlListReward() { return base() + "/list/reward"; }
	public static String getUrlListDaily() { return base() + "/list/daily"; }
	public static String getUrlImg() { return base() + "/img/"; }
	public static String getUrlDetail() { return base() + "/detail"; }
	public static String getUrlDetailDaily() { return base() + "/detail/daily"; }
	public static String getUrlView() { return base() + "/view"; }
	public static String getUrlTap() { return base() + "/tap"; }
	public static String getWatchUrl() { return base() + "/watch"; }
	public static String getResultUrl() { return base() + "/result"; }
	public static String getUrlInstall() { return base() + "/install"; }
	public static String getUrlAccess() { return base() + "/access"; }
	public static String getWebReportUrl() { return base() + "/report"; }

	public static String getEncKey() { return "CyvenorSdkEncKey"; }
	public static String getEncKeyDES() { return "CyvenorD"; }

	public static String getSponsorUserId() { return ""; }

	public static int getMode() { return mode; }
	/**
	 * No range check, so any int is stored.
	 */
	public static void setMode(int m) { mode = m; }

	/** テスト (1) と再生テスト (11) */
	public static boolean isInTestMode() { return mode == 1 || mode == 11; }

	public static void setResouce(String key, int value) {
		resources.put(key, value);
	}

	public static void setResouces(Map<String, Integer> resMap) {
		resources.putAll(resMap);
	}

	/**
	 * setResouce(s) で登録された名前 (レイアウト、ビューID、文字列) のリソースIDを返します。
	 * @throws Resources.NotFoundException 未登録の場合
	 */
	public static int getProperLayoutId(String name) {
		Integer id = resources.get(name);
		if (id == null) throw new Resources.NotFoundException("Cyvenor resource is not set: " + name);
		// Auto-unboxes the Integer; the null check above prevents a NullPointerException here.
		return id;
	}
}
