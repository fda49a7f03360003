/*
 * Turns a JSON array string into a list of AdBean objects, copying each known key onto its bean
 * only when the key is present.
 */
package com.belraren.chen.parser;

import android.util.Log;

import com.belraren.chen.bean.AdBean;
import com.belraren.chen.utils.StringUtils;
import com.belraren.common.types.AbstractParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBeanParser extends AbstractParser<AdBean> {
	/**
	 * JSON key names read from each array element.
	 */
	public static String ADVATTACHMENTID = "advAttachmentId";
	public static String ADVCONTENT = "advContent";
	public static String ADVID = "advId";
	public static String ADVTITLE ="advTitle";
	public static String ADVURL ="advUrl";

	private String tag = "AdBeanParser";


	@Override
	public ArrayList<AdBean> parseArrayListFromJsonStr(String content)
			throws JSONException {
		ArrayList<AdBean> adbeanList = null;
		// Input that StringUtils.isEmpty accepts returns null instead of reaching the JSON parser.
		if (StringUtils.isEmpty(content)) {
			Log.e(tag, "return not json array");
			return null;
		}
		// Text that is not a JSON array throws JSONException to the caller, as does any element
		// that is not an object.
		JSONArray array = new JSONArray(content);
		Log.d(tag, "  array : " + array);
		// An empty array also yields null, not an empty list.
		if (array.length() > 0) {
			adbeanList = new ArrayList<AdBean>();
			for (int j = 0,jsize = array.length(); j < jsize; j++) {
				JSONObject adObj = array.getJSONObject(j);
				AdBean adBean = new AdBean();
				// A missing key leaves that bean field at whatever AdBean sets by default.
				if (adObj.has(ADVATTACHMENTID)) {
					adBean.setAdId(adObj.getString(ADVATTACHMENTID));
				}
				if (adObj.has(ADVCONTENT)) {
					adBean.setAdDesc(adObj.getString(ADVCONTENT));
				}
				// advAttachmentId and advId both go to setAdId; advId is applied second, so its
				// value is kept when an element has both.
				if (adObj.has(ADVID)) {
					adBean.setAdId(adObj.getString(ADVID));
				}
				if (adObj.has(ADVTITLE)) {
					adBean.setAdTitle(adObj.getString(ADVTITLE));
				}
				if (adObj.has(ADVURL)) {
					adBean.setAdUrl(adObj.getString(ADVURL));
				}

				adbeanList.add(adBean);
			}

		} 
		return adbeanList;

	}

}
