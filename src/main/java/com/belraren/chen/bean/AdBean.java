/*
 * Plain holder for one ad, filled through setters; only the title can be read back, and the box
 * screen lists it.
 */
package com.belraren.chen.bean;

/**
 * 一条广告:编号,标题,内容与地址
 */
public class AdBean {
	private String adId;
	private String adTitle;
	private String adDesc;
	private String adUrl;

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public void setAdDesc(String adDesc) {
		this.adDesc = adDesc;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
