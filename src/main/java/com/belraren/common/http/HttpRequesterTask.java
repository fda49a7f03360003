/*
 * Runs one HTTP request off the UI thread with AsyncTask and turns the reply into a list for an
 * HttpCallBack. The URL is the first execute argument; the worker fetches it through HttpTool,
 * then the UI thread passes the body to the parser's parseArrayListFromJsonStr and hands the list
 * to OnComplete.
 */
package com.belraren.common.http;

import android.os.AsyncTask;
import android.util.Log;

import com.belraren.common.types.AbstractParser;

import java.util.List;

import org.json.JSONException;

public class HttpRequesterTask<T> extends AsyncTask<String, Integer, String> {
	
	private HttpCallBack<T> httpCallback;
	private AbstractParser<T> absParser;
	private String tag = "HttpRequesterTask";
	public HttpRequesterTask(HttpCallBack<T> httpCallback, AbstractParser<T> absParser) {
		this.httpCallback = httpCallback;
		this.absParser = absParser;
	}
	
	@Override
	protected void onPreExecute() {
		httpCallback.OnStart();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		String ret = "";
		httpCallback.onDoing();
		// Only the first execute argument is read; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String url = param[0];
		try {
			ret = HttpTool.requestUrl(url);
		} catch (Exception e) {
			httpCallback.OnException(e);
			Log.e(tag, "request exception");
			e.printStackTrace();
			
			// Once the task is marked cancelled, AsyncTask calls onCancelled instead of
			// onPostExecute, so the empty result is never parsed.
			cancel(isCancelled());   // will invoke onCancelled();
		}

		return ret;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		Log.i(tag, "receive progress:"+progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			List<T> alist = absParser.parseArrayListFromJsonStr(result);
			httpCallback.OnComplete(alist);
		} catch (JSONException e) {

			e.printStackTrace();
			httpCallback.OnException(e);
		}
		Log.i(tag, "result:" + result);
	}

}
