/*
 * Sends a single GET through a new IHttpRequesterImpl and returns its body, or null for non-200
 * status.
 */
package com.belraren.common.http;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class HttpTool {

	public static String requestUrl(String url)
			throws ClientProtocolException, IOException {
		IHttpRequesterImpl httpimpl = new IHttpRequesterImpl();
		return httpimpl.doRequest(url);
	}
}
