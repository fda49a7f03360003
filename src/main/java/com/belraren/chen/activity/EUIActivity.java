/*
 * Shows the end-user agreement until the user accepts it. On create and on resume it reads the
 * stored value under STRING_KEY_EUI; only an exact match with STRING_VALUE_EUI skips the screen,
 * forwarding to MainActivity and closing this one. Agreeing stores that value, while declining
 * exits the app.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;
import com.belraren.chen.utils.StringUtils;

/**
 * 最终用户授权
 */
public class EUIActivity extends BaseActivity {
	private Button mButtonAgree;
	private Button mButtonNegative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String keyeui = SharePersistent.getPerference(this,
				ProjectEnvironment.STRING_KEY_EUI);
		// A null or empty value and any other stored value all count as not yet agreed.
		if (StringUtils.isEmptyNull(keyeui)
				|| !ProjectEnvironment.STRING_VALUE_EUI.equals(keyeui))
			this.setUpView();
		else {
			Tool.startOtherActivity(this, MainActivity.class);
			finish();
		}
	}

	@Override
	void setUpView() {
		this.setContentView(R.layout.eui);
		mButtonAgree = (Button) this.findViewById(R.id.buttonAgree);
		mButtonAgree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving before starting MainActivity means the next onCreate or onResume skips
				// this screen, which is done and closes.
				SharePersistent
						.savePerference(EUIActivity.this,
								ProjectEnvironment.STRING_KEY_EUI,
								ProjectEnvironment.STRING_VALUE_EUI);
				Tool.startOtherActivity(EUIActivity.this, MainActivity.class);
				finish();
			}
		});
		mButtonNegative = (Button) this.findViewById(R.id.buttonNegative);
		mButtonNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining stores nothing, so the agreement appears again on the next launch.
				App.exitApp(EUIActivity.this);
			}
		});
	}

	/**
	 * The check runs again here, so the stored value is re-read each time the screen comes back to
	 * the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String keyeui = SharePersistent.getPerference(this,
				ProjectEnvironment.STRING_KEY_EUI);
		if (StringUtils.isEmptyNull(keyeui)
				|| !ProjectEnvironment.STRING_VALUE_EUI.equals(keyeui))
			this.setUpView();
		else {
			Tool.startOtherActivity(this, MainActivity.class);
			finish();
		}
	}

}
