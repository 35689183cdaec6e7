// Stand-in for Tapjoy's com.tapjoy.TapjoyNotifier (the outside Tapjoy SDK): balance callback.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
