/*
 * Chooser screen with two buttons that start PureMouseActivity or MouseActivity through
 * Tool.startOtherActivity; pressing back finishes it.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belraren.chen.tool.Tool;

public class MouseSelectedActivity extends BaseActivity {
	private Button mButtonMouseScreen;
	private Button mButtonMouse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initView() {
		setContentView(R.layout.mouse_selected);
		// The button with id buttonScreenMouse opens PureMouseActivity, and the one with id
		// buttonMouse opens MouseActivity.
		mButtonMouseScreen = (Button) findViewById(R.id.buttonScreenMouse);
		mButtonMouse = (Button) findViewById(R.id.buttonMouse);
		mButtonMouseScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startOtherActivity(MouseSelectedActivity.this, PureMouseActivity.class);

			}
		});
		mButtonMouse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startOtherActivity(MouseSelectedActivity.this, MouseActivity.class);

			}
		});

	}

}
