/*
 * Touchpad view that sends relative mouse moves and taps through RemoteOperateImpl. It ignores
 * every touch until setRemoteOperateImpl is called, but still consumes them.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.utils.ProjectEnvironment;

/**
 * 触摸板:手指移动多少,鼠标按灵敏度相对移动多少;轻点一下在鼠标位置单击
 */
public class PuerMouseView extends View {
	private RemoteOperateImpl mRemoteOperateImpl;
	private float mLastX, mLastY;
	private long mLongDownTime;
	private boolean mBooleanMoved;

	public PuerMouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRemoteOperateImpl(RemoteOperateImpl remoteOperateImpl) {
		mRemoteOperateImpl = remoteOperateImpl;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRemoteOperateImpl == null)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mLongDownTime = event.getEventTime();
			mBooleanMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// With sensitivity 2, a finger move of 3.4 px right and 1.2 px up gives dx 6 and dy
			// -2. Moves under half a pixel truncate to 0, so the last point is kept until the
			// offset is large enough.
			int dx = (int) ((event.getX() - mLastX) * ProjectEnvironment.INT_MOUSE_SENSE);
			int dy = (int) ((event.getY() - mLastY) * ProjectEnvironment.INT_MOUSE_SENSE);
			if (dx != 0 || dy != 0) {
				mRemoteOperateImpl.sendCommand(ProjectEnvironment.STRING_COMMAND_MOVE_BY
						+ ":" + dx + ":" + dy);
				mLastX = event.getX();
				mLastY = event.getY();
				mBooleanMoved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up within 300 ms of the down with no move sent, and it clicks at the
			// current mouse position.
			if (!mBooleanMoved && event.getEventTime() - mLongDownTime < 300) {
				mRemoteOperateImpl.click(-1, -1);
				performClick();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
