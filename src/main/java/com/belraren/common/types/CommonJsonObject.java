/*
 * Wraps a JSON response string and, when interception is on, strips the envelope of infocode,
 * optional infotext and result, keeping the code and text in fields. The typed getters then read
 * from whichever object is kept: the result object for code 000000, an empty object for 200001 and
 * 200111, and the whole envelope for any other code or when interception is off.
 */
package com.belraren.common.types;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去{'infocode':'000000','infotext':'ok','result':{}} 外层，取中间 body json对象
 */
public class CommonJsonObject {
	private String infoCode;
	private String infoText;
	private boolean canParse = true;

	public boolean canParse() {
		return canParse;
	}

	private JSONObject jsonObject;

	public CommonJsonObject(String returnstr) throws JSONException {
		this(returnstr, null);
	}

	public CommonJsonObject(String returnstr, String msg) throws JSONException {
		this(returnstr, msg, true);
	}

	public CommonJsonObject(String returnstr, boolean isIntercept) throws JSONException {
		this(returnstr, null, isIntercept);
	}

	public CommonJsonObject(String returnstr, String msg, boolean isIntercept)
			throws JSONException {
		try {
			jsonObject = new JSONObject(returnstr);
			if (isIntercept) {
				// getString throws when infocode is absent, so an intercepted string without it
				// fails construction with JSONException.
				infoCode = jsonObject.getString("infocode");
				if (jsonObject.has("infotext")) {
					this.infoText = jsonObject.getString("infotext");
				}
				if ("000000".equals(infoCode)) {
					// Code 000000 requires a result object; if result is missing or not an object,
					// construction throws.
					jsonObject = jsonObject.getJSONObject("result");
				} else if ("200001".equals(infoCode)) {
					jsonObject = new JSONObject("{}");
				} else if ("200111".equals(infoCode)) {
					jsonObject = new JSONObject("{}");
				}
			}
		} catch (JSONException e) {
			// Rethrowing keeps only the message, so the original stack trace is lost.
			throw new JSONException(e.getMessage());
		}
	}
	public CommonJsonObject(String returnstr, String msg, boolean isIntercept, boolean isPublish)
			throws JSONException {
		try {
			jsonObject = new JSONObject(returnstr);
			if (isIntercept) {
				infoCode = jsonObject.getString("infocode");
				if (jsonObject.has("infotext")) {
					this.infoText = jsonObject.getString("infotext");
				}
				if ("000000".equals(infoCode)) {
					jsonObject = jsonObject.getJSONObject("result");
				} else if ("200001".equals(infoCode)) {
					jsonObject = new JSONObject("{}");
				} else if ("200111".equals(infoCode)) {
					jsonObject = new JSONObject("{}");
				}
			}
			// With isPublish, infotext is read again from the kept object, so for code 000000 an
			// infotext inside result overrides the one in the envelope.
			if (isPublish)
			{
				if (jsonObject.has("infotext")) {
					this.infoText = jsonObject.getString("infotext");
				}
			}
		} catch (JSONException e) {
			throw new JSONException("json格式出错: " + e.getMessage());
		}
	}
	
	public String getInfoCode() {
		return infoCode;
	}

	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	/**
	 * 获取执行信息
	 */
	public String getInfoText() {
		return infoText;
	}
	/**
	 * 设置执行信息
	 */
	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	/**
	 * Returns false for every key when the kept object is the empty one from code 200001 or
	 * 200111.
	 */
	public boolean has(String key) {
		return jsonObject.has(key);
	}

	public String getString(String string) throws JSONException {
		return jsonObject.getString(string);
	}

	public int getInt(String string) throws JSONException {
		return jsonObject.getInt(string);
	}

	public double getDouble(String string) throws JSONException {
		return jsonObject.getDouble(string);
	}

	public long getLong(String string) throws JSONException {
		return jsonObject.getLong(string);
	}

	public JSONArray getJSONArray(String string) throws JSONException {
		return jsonObject.getJSONArray(string);
	}

	public JSONObject getJSONObject(String string) throws JSONException {
		return jsonObject.getJSONObject(string);
	}
}
