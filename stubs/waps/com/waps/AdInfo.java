package com.waps;

/**
 * Stand-in for the ad SDK's AdInfo: one ad and its id.
 */
public class AdInfo {
	private String adId;

	public String getAdId() {
		return adId;
	}
}
