/*
 * Receives screen-stream events: start, a finished frame as Drawable or Bitmap, and an
 * interruption carrying the source tag.
 */
package com.belraren.chen.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IScreenPuller {

	public void OnStartPullScreen();
	public void OnFinishPullScreen(Drawable drawable);
	public void OnInterceptedScreen(String tag);
	public void OnFinishPullScreenBitmap(Bitmap bitmap);
}
