package com.belraren.common.http;

import java.util.List;

/**
 * HttpRequesterTask calls OnStart and OnComplete on the UI thread, and onDoing on the worker
 * thread. OnException comes from the worker thread when the request fails, and from the UI thread
 * when the body cannot be parsed.
 */
public interface HttpCallBack<T> {
    public void OnStart();
    public Object OnComplete(List<T> object);
    public void OnException(Exception e);
    public void onDoing();
}
