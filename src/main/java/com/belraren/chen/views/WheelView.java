/*
 * Turns vertical drags into wheel steps: each move reports to the listener how far the finger went
 * since the previous event, in whole pixels.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
	private MouseWheelListener mMouseWheelListener;
	private String tag  = this.getClass().getSimpleName();
	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	

	public MouseWheelListener getmMouseWheelListener() {
		return mMouseWheelListener;
	}



	public void setmMouseWheelListener(MouseWheelListener mMouseWheelListener) {
		this.mMouseWheelListener = mMouseWheelListener;
	}



	float lastY = 0;
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Resets the reference so a new drag does not jump from where the previous gesture
			// ended.
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		
			break;
		case MotionEvent.ACTION_MOVE:
			if(mMouseWheelListener != null){
				// Upward movement is positive: lastY 200 and y 185 give 15; sub-pixel steps
				// truncate to 0 and are dropped, since lastY advances anyway.
				int deltaY = (int)(lastY - y);
				if(deltaY != 0){
					mMouseWheelListener.OnMouseWheelChange(deltaY);
					Log.i(tag,"deltaY:"+deltaY);
				}
			}
			lastY = y;
			break;
		default:
			break;
		}
		return true;
	}
	
	public interface MouseWheelListener{
		/*正值:y+delta;负值y-delta*/
		void OnMouseWheelChange(int delta);
	}
	
}
