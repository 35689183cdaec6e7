/*
 * Keeps reward points in one private SharedPreferences file under a single int key. The file is
 * opened through CyvenorFactory.activeActivity on every call, so that field must be set before any
 * method here runs.
 */
package net.cyvenor.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 標準のポイント保持 (Receiver)。成果のポイントを SharedPreferences に貯めます。
 */
public class User implements Receiver {

	public static final String PREF_NAME_USER_POINTS = "CYVENOR_SDK_USER_POINTS";
	private static final String KEY_POINTS = "points";

	private static final User instance = new User();

	private User() {
	}

	public static User getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return CyvenorFactory.activeActivity.getSharedPreferences(PREF_NAME_USER_POINTS, Context.MODE_PRIVATE);
	}

	public int getPoints() {
		return prefs().getInt(KEY_POINTS, 0);
	}

	@Override
	public boolean retrieve(int userPoints, TapHistory history) {
		// Reads the total, adds to it and returns what commit() returns, so a failed write reports
		// false; e.g. 100 stored plus 30 gives 130.
		return prefs().edit().putInt(KEY_POINTS, getPoints() + userPoints).commit();
	}

	@Override
	public boolean finalizeOnError(TapHistory history) {
		// Always true, so a failed or expired history entry is dropped without changing the
		// points.
		return true;
	}
}
