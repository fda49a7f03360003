/*
 * Remote-control screen whose options menu is paired with a floating strip of command buttons.
 * When the menu opens, a tab_view panel is inflated and attached through the window manager at the
 * top of the visible area; when the menu closes, it is removed again. Each panel button passes a
 * fixed command string to sendTabCommand. sendTabCommand hands it to the RemoteOperateImpl built
 * in onCreate from the pooled connector, but only while ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED
 * is true.
 */
package com.belraren.chen.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.belraren.chen.net.Connecter;
import com.belraren.chen.net.ConnecterPool;
import com.belraren.chen.net.INetCallBack;
import com.belraren.chen.tool.RemoteOperateImpl;
import com.belraren.chen.utils.ProjectEnvironment;

/**
 * 通过菜单键提供自定义菜单的遥控器
 * */
public class MenuAndTableActivity extends BaseActivity {
	private Button mButtonClose;
	private Button mButtonEnter;
	private Button mButtonRight;
	private RemoteOperateImpl mRemoteOperateImpl;
	/**
	 * Holds the panel last inflated, so hideFakeTitleBar removes the same view that
	 * showFakeTitleBar added.
	 */
	public View mTableView = null;
	/**
	 * True while the panel is attached; it stops repeated menu openings from adding a second
	 * panel.
	 */
	public boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Connecter connector = ConnecterPool
				.getConnectorByKey("ConnecterPool");
		// The callbacks are empty, so connection start, interception and finish are not acted on
		// here.
		mRemoteOperateImpl = new RemoteOperateImpl(connector, new INetCallBack() {

			@Override
			public void OnStart() {

			}

			@Override
			public void OnIntercepted(String source) {

			}

			@Override
			public void OnFinish() {

			}
		});

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showFakeTitleBar();
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		hideFakeTitleBar();
		super.onOptionsMenuClosed(menu);

	}

	private void hideFakeTitleBar() {

		WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (mTableView != null) {
			windowmanager.removeView(mTableView);
			// Clearing the flag lets the next menu opening inflate and attach a fresh panel.
			isAdd = false;
		}
	}

	private void showFakeTitleBar() {

		if (!isAdd) {
			mTableView = View.inflate(this, R.layout.tab_view, null);
			mButtonClose = (Button) mTableView.findViewById(R.id.buttonClose);
			mButtonClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					sendTabCommand(ProjectEnvironment.STRING_COMMAND_CLOSE);
				}
			});
			mButtonEnter = (Button) mTableView.findViewById(R.id.buttonOpen);
			mButtonEnter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendTabCommand(ProjectEnvironment.STRING_COMMAND_ENTER);

				}
			});
			mButtonRight = (Button) mTableView.findViewById(R.id.buttonRight);
			mButtonRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendTabCommand(ProjectEnvironment.STRING_COMMAND_RIGHT_CLICK);

				}
			});
			// 取出windowmanager对象，用来增加悬浮view
			View decorView = getWindow().peekDecorView();
			WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// FLAG_NOT_FOCUSABLE means the panel takes no key input, and WRAP_CONTENT sizes it to
			// its buttons.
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
			isAdd = true;
		}

	}

	public void sendTabCommand(String command) {

		// While the flag is false the command is dropped and a toast asks the user to lock first.
		if (ProjectEnvironment.BOOLEAN_LOCK_KEYBOAED) {
			mRemoteOperateImpl.sendCommand(command);
		} else {
			Toast.makeText(this, getResources().getString(R.string.mouse_activity_lock_first), Toast.LENGTH_SHORT).show();

		}
	}

}
