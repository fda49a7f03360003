/*
 * Reads and writes string settings in one private preferences file. Saving uses commit, so the
 * write finishes before the call returns, and a missing key reads as an empty string.
 */
package com.belraren.chen.utils;

import android.content.Context;

/**
 * 保存在同一个SharedPreferences文件里的设置
 */
public class SharePersistent {
	private static final String STRING_FILE = "remote_pc";

	/** 没有保存过时返回"" */
	public static String getPerference(Context context, String key) {
		return context.getSharedPreferences(STRING_FILE, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void savePerference(Context context, String key, String value) {
		context.getSharedPreferences(STRING_FILE, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
