/*
 * Null-or-empty checks; whitespace counts as content, so callers trim first.
 */
package com.belraren.chen.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 文字"null"也算空 */
	public static boolean isEmptyNull(String str) {
		return isEmpty(str) || "null".equals(str);
	}
}
