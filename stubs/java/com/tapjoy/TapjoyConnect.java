// Stand-in for Tapjoy's com.tapjoy.TapjoyConnect (the outside Tapjoy SDK, offer wall and point balance).
// The balance Tapjoy's server would hold is kept here: 0 until a test's own awardTapPoints call;
// spendTapPoints takes from it. There is no offer wall to show.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static final String CURRENCY = "points";
	private static TapjoyConnect instance;
	private static int balance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * This does nothing here, while Tapjoy's showOffers opens its offer wall.
	 */
	public void showOffers() {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > balance) {
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		balance -= amount;
		notifier.getSpendPointsResponse(CURRENCY, balance);
	}

	public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
		balance += amount;
		notifier.getAwardPointsResponse(CURRENCY, balance);
	}
}
