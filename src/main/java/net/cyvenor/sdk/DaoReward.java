/*
 * Reward information that can be obtained only after SDK initialization.
 */
package net.cyvenor.sdk;

/**
 * 報酬情報。
 */
public class DaoReward {

	private DaoReward() {
	}

	/**
	 * @throws UninitializedException CyvenorFactory.initialize の前
	 */
	public static DaoReward getInstance(AppInformation appInformation) throws Exception {
		// A null AppInformation means initialization has not run, so UninitializedException is
		// thrown.
		if (appInformation == null) {
			throw new UninitializedException("Call CyvenorFactory.initialize(Activity) before getRewardInfo!");
		}
		return new DaoReward();
	}
}
