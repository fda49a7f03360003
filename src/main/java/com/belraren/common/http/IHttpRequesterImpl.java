/*
 * Implements AbstractRequester with Apache HttpClient. Both doRequest(url) and doPost go through
 * request, which chooses a GET or a UTF-8 form POST by whether a parameter map is given. Each call
 * builds its own DefaultHttpClient and shuts its connection manager down afterwards, so no
 * connection state carries over between calls.
 */
package com.belraren.common.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class IHttpRequesterImpl extends AbstractRequester {

	public String doRequest(String requestUrl) throws ClientProtocolException, IOException {
		return request(requestUrl, null);
	}

	/**
	 * A null paramMap here also sends a GET, since request decides by the map alone; an empty map
	 * still sends a POST with an empty form.
	 */
	public String doPost(String url, HashMap<String, String> paramMap)  throws ClientProtocolException, IOException {
		return request(url, paramMap);
	}

	@Override
	public String doRequest(String methodUrl,
			HashMap<String, String> paramMap, HashMap<String, String> propterties) {
		return null;
	}

	/**
	 * A parameter map is sent as a form POST, otherwise a GET. Only status 200 yields a body
	 * string; any other status returns null and the body is not read.
	 */
	private String request(String requestUrl, HashMap<String, String> hashmap)
			throws ClientProtocolException, IOException {
		String ret = null;
		// Starts as a GET and is replaced by the POST only when a map is supplied.
		HttpUriRequest httpRequest = new HttpGet(requestUrl);
		if (hashmap != null) {
			HttpPost httpPost = new HttpPost(requestUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : hashmap.entrySet())
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpRequest = httpPost;
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			ret = EntityUtils.toString(httpResponse.getEntity());
		}
		// The body is already copied into a string before shutdown, so the returned text does not
		// need the connection; if execute or toString throws, this line is skipped.
		httpClient.getConnectionManager().shutdown();

		return ret;
	}
}
