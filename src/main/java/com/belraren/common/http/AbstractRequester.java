/*
 * Declares three string-returning request operations for concrete requesters: a plain URL request,
 * one with parameter and property maps, and a POST.
 */
package com.belraren.common.http;

import java.util.HashMap;

public abstract class AbstractRequester {
	abstract public String doRequest(String url) throws Exception;

	abstract public String doRequest(String url, HashMap<String, String> paramMap, HashMap<String, String> propterties) throws Exception;

	abstract public String doPost(String url, HashMap<String, String> paramMap) throws Exception;
}
