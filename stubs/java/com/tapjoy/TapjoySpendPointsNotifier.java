// Stand-in for Tapjoy's com.tapjoy.TapjoySpendPointsNotifier (the outside Tapjoy SDK): spend callback.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
