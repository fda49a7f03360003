/*
 * A press-feedback surface: a touch down turns the background yellow and calls the listener's
 * onPresess, and a lift restores light gray and calls onRelease, while other touch actions are
 * ignored.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MouseClickView extends SurfaceView implements SurfaceHolder.Callback{
	private Context mContext;
	private boolean canDraw = false;
	private PressListener pressListener;
	
	public MouseClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Always returns true, so the view keeps the gesture after ACTION_DOWN and receives the
	 * matching ACTION_UP; with no listener set, only the color changes.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(Color.YELLOW);
			if(pressListener != null){
				pressListener.onPresess();
			}
			break;
		case MotionEvent.ACTION_UP:
			setBackgroundColor(Color.LTGRAY);
			if(pressListener != null){
				pressListener.onRelease();
			}
			break;
		default:
			break;
		}
		return true;
	}
	public PressListener getPressListener() {
		return pressListener;
	}

	public void setPressListener(PressListener pressListener) {
		this.pressListener = pressListener;
	}

	/**
	 * Called on the thread that delivers touch events, once per press and once per lift.
	 */
	public interface PressListener{
		void onPresess();
		void onRelease();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		canDraw = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
