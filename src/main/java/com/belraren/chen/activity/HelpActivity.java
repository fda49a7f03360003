/*
 * Shows the static usage help layout and nothing else.
 */
package com.belraren.chen.activity;

import android.os.Bundle;

/**
 * 使用帮助
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
