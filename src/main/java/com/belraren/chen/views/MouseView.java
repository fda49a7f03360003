/*
 * A touch pad drawn on a SurfaceView: a thread started in the constructor redraws it in a loop,
 * painting either a scaled background bitmap or a white pad, then a status line and an arrow at
 * the last touched point. Touches update that point and, once a RemoteOperateImpl is set, forward
 * moves as moveMouse and quick re-touches as clicks. Draw is called both by the render thread and
 * by setmBitmapbackGround, hence synchronized, and detaching from the window interrupts the thread
 * to end the loop.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belraren.chen.activity.R;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;

/**
 * 鼠标移动的面板
 * 
 */
public class MouseView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	/**
	 * Host screen size; while it is null, Draw shows a prompt instead of the status line and
	 * arrow.
	 */
	private Point point = ProjectEnvironment.pointHostScreen; // 计算机屏幕的大小
	/**
	 * Last touch position in view pixels, written by onTouchEvent and read by Draw on the render
	 * thread.
	 */
	private Point locationPoint = new Point(); // 手指在view上面的点
	private RemoteOperateImpl remoteOperateImpl = null;
	private Drawable mDrawbleBackground = null;
	private Bitmap mBitmapbackGround = null;
	private Thread thread;

	private Paint paint = null;
	private SurfaceHolder mSurfaceHolder = null; // 双缓存
	private Context mContext;
	private Bitmap bitmapArrow;

	public MouseView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		mContext = context;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		paint = new Paint();
		thread = new Thread(this);
		// Starts before the surface exists; until then lockCanvas yields null and Draw returns
		// false without painting.
		thread.start();
		setFocusable(true);
		bitmapArrow=BitmapFactory.decodeResource(context.getResources(),  R.drawable.arrow);
	}

	public synchronized boolean Draw()
	{ // 非线程安全需要同步
		boolean ret = false;
		if (mSurfaceHolder != null)
		{
			Canvas canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null)
			{
				// 缩放后的图片：
				if (mBitmapbackGround != null)
				{
					// Rescales the full background on every pass to the size held in
					// ProjectEnvironment.
					Bitmap bitmapScaled = Bitmap.createScaledBitmap(mBitmapbackGround, ProjectEnvironment.INT_AFTER_SCALE_X, ProjectEnvironment.INT_AFTER_SCALE_Y, true);
					canvas.drawBitmap(bitmapScaled, 0, 0, paint); // 画背景图片
				}
				else
				{
					canvas.drawColor(Color.WHITE);
					// The divider sits 60 pixels above the bottom edge reported by
					// Tool.getDisplayMetrics.
					canvas.drawLine(0, Tool.getDisplayMetrics(mContext).y - 60, Tool.getDisplayMetrics(mContext).x,
							Tool.getDisplayMetrics(mContext).y - 60, paint);
				}
				paint.setColor(Color.BLUE);
				String str = "";
				if (point != null)
				{
					str = "点击菜单有惊喜," + "电脑屏幕:(" + point.x + "*" + point.y 
							+ ")" + "手机屏幕:("
							+ Tool.getDisplayMetrics(mContext).x + "*"
							+ Tool.getDisplayMetrics(mContext).y + ")" 
							+ "鼠标位置:("
							+ locationPoint.x + "," + locationPoint.y + ") "
							+mContext.getResources().getString(R.string.mouse_activity_compute_scale_fit)+":"+ProjectEnvironment.FLOAT_SCALE;//字体合适强制放大的倍数;
					
					canvas.drawText(str, 20, 20, paint);
				
					// 默认以canvas的左上角为中心点画图片(x,y),
					canvas.drawBitmap(bitmapArrow, locationPoint.x, locationPoint.y, paint);

				}
				else
				{
					str = mContext.getResources().getString(R.string.mouse_activity_menu_link_first);
					canvas.drawText(str, 20, 20, paint);
				}
				mSurfaceHolder.unlockCanvasAndPost(canvas);
				ret = true;
			}
		}
		return ret;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// Recorded before the connection check, so the arrow follows the finger even with nothing
		// to send to.
		locationPoint.x = (int) x;
		locationPoint.y = (int) y;
		// Without a connection there is nothing to send to.
		if (remoteOperateImpl == null)
			return true;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// Example: a lift at 1000 ms and the next press at 1250 ms give 250 < 300, so a click
			// at (x, y); the first press compares against an actionUp of 0 and never clicks.
			actionDown = System.currentTimeMillis();
			// A touch that starts within 300 ms of the last lift clicks.
			if (actionDown - actionUp < 300)
			{
				remoteOperateImpl.click(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			actionUp = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sends the raw view coordinates, unscaled.
			remoteOperateImpl.moveMouse(x, y);
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Millisecond timestamps of the last press and lift, both zero until the first touch.
	 */
	long actionDown = 0, actionUp = 0;

	public Point getPoint()
	{
		return point;
	}

	public void setPoint(Point point)
	{
		this.point = point;
	}

	public Point getLocationPoint()
	{
		return locationPoint;
	}

	public void setLocationPoint(Point locationPoint)
	{
		this.locationPoint = locationPoint;
	}

	public RemoteOperateImpl getRemoteOperateImpl()
	{
		return remoteOperateImpl;
	}

	public void setRemoteOperateImpl(RemoteOperateImpl remoteOperateImpl)
	{
		this.remoteOperateImpl = remoteOperateImpl;
	}

	public Drawable getmDrawbleBackground()
	{
		return mDrawbleBackground;
	}

	public void setmDrawbleBackground(Drawable mDrawbleBackground)
	{
		this.mDrawbleBackground = mDrawbleBackground;
	}

	public Bitmap getmBitmapbackGround()
	{
		return mBitmapbackGround;
	}

	public void setmBitmapbackGround(Bitmap mBitmapbackGround)
	{
		this.mBitmapbackGround = mBitmapbackGround;
		// Repaints at once instead of waiting for the next pass of the render loop.
		this.Draw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Ends the loop in run, which checks the interrupt flag before each pass.
		thread.interrupt();
	}

	@Override
	public void run()
	{
		// Redraws with Tool.delay(100) between passes until the view leaves its window.
		while (!thread.isInterrupted())
		{
			Draw();
			Tool.delay(100);
		}
	}
}
