package com.belraren.common.http;

import java.util.List;

/**
 * HttpRequesterTask calls OnStart and OnComplete on the UI thread, and onDoing and OnException on
 * the worker thread.
 */
public interface HttpCallBack<T> {
    public void OnStart();
    public Object OnComplete(List<T> object);
    public void OnException(Exception e);
    public void onDoing();
}
