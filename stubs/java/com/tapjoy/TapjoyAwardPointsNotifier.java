// Stand-in for Tapjoy's com.tapjoy.TapjoyAwardPointsNotifier (the outside Tapjoy SDK): award callback.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
