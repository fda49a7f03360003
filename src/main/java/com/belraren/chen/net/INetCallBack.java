/*
 * Notified when a network task starts, finishes, or is cut off with a tag.
 */
package com.belraren.chen.net;

public interface INetCallBack {

	public void OnStart();
	public void OnFinish();
	public void OnIntercepted(String tag);
	
}
