package com.waps;

import android.content.Context;

/**
 * Stand-in for the ad SDK's AppConnect: this build has no ad service, so it holds no ads and
 * downloads nothing. Only the members that the app calls are here.
 */
public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	/** No ad service to ask: the list stays empty. */
	public void initAdInfo() {
	}

	/** Null: there is no ad. */
	public AdInfo getAdInfo() {
		return null;
	}

	/** Nothing to download without an ad service. */
	public void downloadAd(String adId) {
	}
}
