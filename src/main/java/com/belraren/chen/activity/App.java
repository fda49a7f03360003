/*
 * Keeps every live activity in one list so the whole app can be closed at once, and holds static
 * screen-size fields. BaseActivity adds and removes each screen during its lifecycle. doExit
 * finishes them all, while exitApp restarts the welcome screen with flag 0 so that screen carries
 * out the exit.
 */
package com.belraren.chen.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存屏幕大小与打开的界面,用来整体退出
 */
public class App extends Application {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static App instance;
	private List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** 关闭所有打开的界面 */
	public void doExit() {
		// A copy is iterated so the loop is unaffected if removeActivity runs while it goes.
		for (Activity activity : new ArrayList<Activity>(mActivities))
			activity.finish();
	}

	/** 回到欢迎界面,flag为0时由它退出程序 */
	public static void exitApp(Activity activity) {
		Intent intent = new Intent(activity, WelComeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", 0);
		activity.startActivity(intent);
	}
}
