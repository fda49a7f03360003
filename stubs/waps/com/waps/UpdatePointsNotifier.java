package com.waps;

/**
 * Stand-in for the ad SDK's callback for the user's points.
 */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
