/*
 * Implements the start screen: it initializes ad info through AppConnect, then takes one of three
 * branches. An intent extra "flag" of 0 exits the app. A stored agreement value that differs from
 * ProjectEnvironment.STRING_VALUE_EUI opens EUIActivity. Otherwise a Timer opens MainActivity
 * after 3000 ms, and onDestroy cancels that timer.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.waps.AppConnect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class WelComeActivity extends BaseActivity {
	private Button mButtonAgree, mButtonNegative;
	private String tag = "WelComeActivity";
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		AppConnect.getInstance(this).initAdInfo();
		// A missing extra yields -1, so an ordinary launch never takes the exit branch.
		int flag = getIntent().getIntExtra("flag", -1);

		if (flag == 0) {
			App.getInstance().doExit();
			finish();
		} else if (!ProjectEnvironment.STRING_VALUE_EUI.equals(
				SharePersistent.getPerference(this, ProjectEnvironment.STRING_KEY_EUI))) {
			// 还没同意授权:先打开授权界面,不启动计时
			Tool.startOtherActivity(this, EUIActivity.class);
		} else {
			timer = new Timer();
			// The task runs once, 3000 ms after scheduling, on the Timer's own thread rather than
			// the UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Tool
							.startOtherActivity(WelComeActivity.this, MainActivity.class);
				}
			}, 3000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the 3 s are up means MainActivity is not opened.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Replaces the content with the agreement layout. Agree stores the exact value that onCreate
	 * compares against, so later launches take the timer path; decline exits the app.
	 */
	void initView() {
		setContentView(R.layout.eui);
		mButtonAgree = (Button) findViewById(R.id.buttonAgree);
		mButtonAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePersistent.savePerference(WelComeActivity.this,
						ProjectEnvironment.STRING_KEY_EUI,
						ProjectEnvironment.STRING_VALUE_EUI);
				Tool
						.startOtherActivity(WelComeActivity.this, MainActivity.class);
			}
		});
		mButtonNegative = (Button) findViewById(R.id.buttonNegative);
		mButtonNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.exitApp(WelComeActivity.this);
			}
		});
	}
}
