/*
 * Touch-pad remote: a full-screen MouseView forwards input through a RemoteOperateImpl on the
 * pooled connection. The view is resized to the host screen divided by one scale factor, which
 * keeps the host's aspect ratio while fitting the phone. The factor is reused from preferences
 * when the same host was seen before; otherwise ComputeScreenTask runs computeScaleLayoutParam off
 * the main thread and saves the result. Both paths write ProjectEnvironment's scale fields and
 * then call setlayoutPram4MouseView on the main thread. Opening the options menu floats a panel of
 * click and screen-stream buttons, and a started ScreenPuller delivers host images back through
 * the IScreenPuller callbacks as the pad's background.
 */
package com.belraren.chen.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.net.IScreenPuller;
import com.belraren.chen.net.ScreenPuller;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.belraren.chen.utils.StringUtils;
import com.belraren.chen.views.MouseView;

public class MouseActivity extends BaseActivity implements IScreenPuller, INetCallBack {
	/**
	 * Preference keys; host and scale are saved as a pair in onPostExecute and read as a pair in
	 * isNeedComputeLayoutParam.
	 */
	private static String STRING_SCREEN_HOST = "sceen_host";
	private static String STRING_SCALE = "screen_scale";
	private String tag = "MouseActivity";
	private MouseView mMouseView;
	private Button mButtonClose;
	private Button mButtonEnter;
	private Button mButtonRight;
	private Button mButtonOpenScreen;
	private Connecter mConnector;
	private ScreenPuller mScreenPuller = null;
	public View mTableView = null;
	/**
	 * True while the floating panel is attached through windowmanager.
	 */
	public boolean mBooleanIsAddWindowView = false;
	/**
	 * True while the host is streaming its screen; it also sets the stream button's label each
	 * time the panel is inflated.
	 */
	public boolean mBooleanisStartScreen = false;
	private WindowManager windowmanager;
	private ProgressDialog mProgressDialog;
	private ComputeScreenTask mComputeScreenTask;
	/**
	 * The what value of the message posted to mhandler; handleMessage ignores it, so any message
	 * triggers the resize.
	 */
	private int INT_LAYOUT_DO = 0;
	/**
	 * Built with the activity on the main thread, so the resize it performs runs on the main
	 * looper. A cancelled AsyncTask skips onPostExecute, so cancelling a still-running task here
	 * stops it from resizing or saving afterwards.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setlayoutPram4MouseView();
			if (mComputeScreenTask != null && !mComputeScreenTask.isCancelled()) {
				mComputeScreenTask.cancel(true);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏,并保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView adds content, which is why this
		// comes before setUpView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		windowmanager = (WindowManager) getSystemService(WINDOW_SERVICE);
		setUpView();
		Tool.showWifiStrenth(this);
		mConnector = ConnecterPool
				.getConnectorByKey("ConnecterPool");
		// Without a connection the pad gets no RemoteOperateImpl, and sendRemoteCommand and the
		// stream button then return without doing anything.
		if (mConnector == null)
			Toast.makeText(this, R.string.mouse_activity_net,
					Toast.LENGTH_SHORT).show();
		else {
			mMouseView.setRemoteOperateImpl(new RemoteOperateImpl(mConnector,
					this));
			// Connecting sets the lock flag, so commands go out at once unless the user picks
			// unlock from the menu.
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
		}

		// Without a connection and the host's screen size there is nothing to scale to.
		if (mConnector != null && ProjectEnvironment.pointHostScreen != null
				&& isNeedComputeLayoutParam()) {
			mComputeScreenTask = new ComputeScreenTask();
			mComputeScreenTask.execute();
		}

	}

	@Override
	void setUpView() {
		setContentView(R.layout.mouse_view);
		mMouseView = (MouseView) findViewById(R.id.mouseView);
		if (ProjectEnvironment.pointHostScreen == null) {
			Toast.makeText(this, R.string.mouse_activity_net,
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 获取窗口的大小并计算缩放后的布局适配参数,存放在projectEnvironment中
	 * 
	 * @return 返回算出的缩放大小
	 */
	public float computeScaleLayoutParam() {
		// Needs pointHostScreen to be set. The returned factor is what onPostExecute saves, after
		// it fits the pad to the scaled size.
		int hostx = ProjectEnvironment.pointHostScreen.x;
		int hosty = ProjectEnvironment.pointHostScreen.y;

		int tx = Tool.getDisplayMetrics(this).x;
		int ty = Tool.getDisplayMetrics(this).y;
		float scaleFactor = 1.0f;
		// The scale grows from 1.0 in steps of 0.01 until the host size divided by it fits
		// strictly inside the display with more than 40 px of spare height. Example: a 1920x1080
		// host on a 1280x720 display needs 1080/s < 680, so s ends near 1.59, giving about
		// 1207x679.
		while (true) {

			float nx = hostx / scaleFactor;
			float ny = hosty / scaleFactor;
			if (nx < tx && ny < ty && ty - ny > 40) {

				ProjectEnvironment.FLOAT_SCALE = scaleFactor;
				ProjectEnvironment.INT_AFTER_SCALE_X = (int) nx;
				ProjectEnvironment.INT_AFTER_SCALE_Y = (int) ny;

				return scaleFactor;

			}
			scaleFactor = scaleFactor + 0.01f;

		}

	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		hideFakeTitleBar();
		super.onOptionsMenuClosed(menu);

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showFakeTitleBar();
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * 隐藏悬浮的按钮
	 */
	private void hideFakeTitleBar() {

		
		if (mTableView != null) {
			windowmanager.removeView(mTableView);
			// Resetting the flag lets the next menu opening inflate and attach a new panel.
			mBooleanIsAddWindowView = false;
		}
	}

	/**
	 * 显示悬浮的按钮
	 */
	private void showFakeTitleBar() {

		if (!mBooleanIsAddWindowView) {
			
			mTableView = View.inflate(this, R.layout.tab_view, null);
			mButtonClose = (Button) mTableView.findViewById(R.id.buttonClose);
			mButtonClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					sendRemoteCommand(ProjectEnvironment.STRING_COMMAND_CLOSE);
				}
			});
			mButtonEnter = (Button) mTableView.findViewById(R.id.buttonOpen);
			mButtonEnter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendRemoteCommand(ProjectEnvironment.STRING_COMMAND_DOUBLE_CLICK);

				}
			});
			mButtonRight = (Button) mTableView.findViewById(R.id.buttonRight);
			mButtonRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendRemoteCommand(ProjectEnvironment.STRING_COMMAND_RIGHT_CLICK);

				}
			});
			mButtonOpenScreen = (Button) mTableView
					.findViewById(R.id.buttonRemoteScreen);
			// The panel is inflated anew on each showing, so the button label is restored from
			// mBooleanisStartScreen.
			if (mBooleanisStartScreen)
				mButtonOpenScreen.setText(getResources().getString(R.string.tab_stop_screen));
			else
				mButtonOpenScreen.setText(getResources().getString(R.string.tab_start_screen));
			mButtonOpenScreen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null RemoteOperateImpl means onCreate found no connection, and the button
					// then does nothing. Unlike sendRemoteCommand, this path does not check the
					// lock flag.
					if (mMouseView.getRemoteOperateImpl() == null)
						return;
					if (!mBooleanisStartScreen) {
						// This activity is passed as the IScreenPuller, so pulled frames arrive in
						// OnFinishPullScreenBitmap.
						mScreenPuller = new ScreenPuller(MouseActivity.this);

						mMouseView
								.getRemoteOperateImpl()
								.sendCommand(
										ProjectEnvironment.STRING_COMMMAND_START_IMG_SEND);
						mButtonOpenScreen.setText(getResources().getString(R.string.tab_stop_screen));
						mBooleanisStartScreen = true;
					} else {
						// Clearing the background first removes the last frame from the pad before
						// the puller is stopped and the host is told to stop sending.
						mMouseView.setmBitmapbackGround(null);
						mScreenPuller.killSelf();
						mMouseView
								.getRemoteOperateImpl()
								.sendCommand(
										ProjectEnvironment.STRING_COMMAND_STOP_IMG_SEND);
						mButtonOpenScreen.setText(getResources().getString(R.string.tab_start_screen));
						mBooleanisStartScreen = false;
					}
				}
			});

			View decorView = getWindow().peekDecorView();
			// Not focusable, so the panel takes no key input, and it is anchored to the top with
			// gravity.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.OPAQUE);
			layoutParams.gravity = Gravity.TOP;
			Rect rect = new Rect();
			// 获取窗口可见区域，使悬浮view位于状态栏下方
			decorView.getWindowVisibleDisplayFrame(rect);
			layoutParams.y = rect.top;
			windowmanager.addView(mTableView, layoutParams);
			mBooleanIsAddWindowView = true;
		}

	}

	/**
	 * 设置activity的顶部菜单选项的响应事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Lock and unlock only flip the shared flag that sendRemoteCommand checks; every item,
		// handled or not, returns false.
		switch (item.getItemId()) {
		case R.id.menuItemLock:
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = true;
			break;

		case R.id.menuItemUnLock:
			ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED = false;
			break;
		case R.id.menuItemExit:
			App.exitApp(this);
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 发送命令，未锁定时提示先锁定
	 * 
	 * @param command
	 */
	public void sendRemoteCommand(String command) {
		// Without a connection there is nothing to send to.
		if (mMouseView.getRemoteOperateImpl() == null)
			return;
		if (ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED) {
			mMouseView.getRemoteOperateImpl().sendCommand(command);
		} else
			Tool.ToastShow(this, R.string.mouse_activity_lock_first);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mouse, menu);
		return true;
	}

	/**
	 * 用于鼠标触摸板适配被控机的屏幕长宽的
	 */
	public void setlayoutPram4MouseView() {
		// Uses the sizes last written by computeScaleLayoutParam or isNeedComputeLayoutParam. Its
		// callers here, mhandler and onPostExecute, both run on the main thread.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ProjectEnvironment.INT_AFTER_SCALE_X,
				ProjectEnvironment.INT_AFTER_SCALE_Y);
		mMouseView.setLayoutParams(params);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mScreenPuller is not reset when streaming stops, so this runs whenever streaming was
		// started during the activity's life.
		if (mScreenPuller != null) {
			mScreenPuller.killSelf();
			mMouseView.getRemoteOperateImpl().sendCommand(
					ProjectEnvironment.STRING_COMMAND_STOP_IMG_SEND);

			Log.i(tag, "destory");
		}
		if (mComputeScreenTask != null && !mComputeScreenTask.isCancelled())
			mComputeScreenTask.cancel(true);
	}

	/**
	 * 以下为IScreenPuller和INetCallBack的回调方法
	 */

	@Override
	public void OnFinishPullScreen(Drawable drawble) {

	}

	@Override
	public void OnInterceptedScreen(String tag) {
		// The parameter tag hides the field of the same name, so the log uses the received value
		// as its tag.
		if (tag.equals("ScreenPuller")) {
			Log.e(tag, " screen net down");
		}

	}

	@Override
	public void OnStartPullScreen() {

	}

	@Override
	public void OnFinish() {

	}

	@Override
	public void OnIntercepted(String source) {
		// As the INetCallBack given to RemoteOperateImpl, a connection interruption is passed to
		// Tool.doNetLost with this activity.
		Tool.doNetLost(this);

	}

	@Override
	public void OnStart() {

	}

	@Override
	public void OnFinishPullScreenBitmap(Bitmap grizbitmap) {
		// A null frame clears the pad's background instead of keeping the previous image.
		if (grizbitmap != null)
			mMouseView.setmBitmapbackGround(grizbitmap);
		else {
			Log.e(tag, "call drawble back is null");
			mMouseView.setmBitmapbackGround(null);
		}

	}

	/**
	 * 判断是否需要计算缩放比例，同一主机已保存过比例时直接使用
	 */
	public boolean isNeedComputeLayoutParam() {
		String oldhost = SharePersistent.getPerference(this,
				STRING_SCREEN_HOST);
		String oldScale = SharePersistent.getPerference(this, STRING_SCALE);
		// A saved scale is reused only when both preferences are present and the saved host
		// matches the current connection. onCreate calls this only when mConnector and
		// pointHostScreen are set.
		if (!StringUtils.isEmpty(oldhost) && !StringUtils.isEmpty(oldScale)
				&& oldhost.equals(mConnector.getmStringRemoteHost())) {

			// use old data
			int hostx = ProjectEnvironment.pointHostScreen.x;
			int hosty = ProjectEnvironment.pointHostScreen.y;

			// Example: a saved "1.59" with a 1920x1080 host gives 1207x679 after the casts to int.
			float scale = Float.parseFloat(oldScale);
			ProjectEnvironment.FLOAT_SCALE = scale;
			float nx = hostx / scale;
			float ny = hosty / scale;
			ProjectEnvironment.INT_AFTER_SCALE_X = (int) nx;
			ProjectEnvironment.INT_AFTER_SCALE_Y = (int) ny;
			// The resize is posted rather than done here, so it runs on the main looper after
			// onCreate finishes. Returning false keeps onCreate from starting ComputeScreenTask.
			mhandler.sendEmptyMessage(INT_LAYOUT_DO);
			Log.i(tag, "use old scale:" + scale);
			return false;
		}

		return true;

	}

	/**
	 * 把结果存入项目配置信息中
	 * 
	 */
	class ComputeScreenTask extends AsyncTask<Void, Float, Float> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner cannot be dismissed by the user, so it stays up until onPostExecute
			// dismisses it.
			mProgressDialog = new ProgressDialog(MouseActivity.this);

			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			mProgressDialog.setTitle(getResources().getString(R.string.mouse_activity_compute));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(getResources().getString(R.string.mouse_activity_compute_scale));

			mProgressDialog.show();
		}

		@Override
		protected Float doInBackground(Void... params) {

			// Runs on a worker thread; the computation writes only ProjectEnvironment fields and
			// touches no views.
			return computeScaleLayoutParam();

		}

		@Override
		protected void onProgressUpdate(Float... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Float result) {
			super.onPostExecute(result);
			// Views may only be resized on the main thread, so the pad is fitted here.
			setlayoutPram4MouseView();
			mProgressDialog.dismiss();
			// The saved pair lets isNeedComputeLayoutParam skip this task the next time the same
			// host is used. String.valueOf here pairs with Float.parseFloat there.
			SharePersistent.savePerference(MouseActivity.this,
					STRING_SCREEN_HOST,
					mConnector.getmStringRemoteHost());
			SharePersistent.savePerference(MouseActivity.this, STRING_SCALE,
					String.valueOf(result));

		}
	}
}
