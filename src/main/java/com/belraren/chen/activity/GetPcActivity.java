/*
 * Asks whether the user already has the PC-side program. "Yes" opens SettingActivity, records the
 * prompt as answered and closes. "No" creates a folder on the sd card, copies the bundled pc.zip
 * asset into it, shows a toast and adds an on-screen note, or logs the error and toasts on an
 * IOException. "No longer" records the same answer and closes without opening settings, and "Help"
 * opens HelpActivity while this screen stays open.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.utils.SharePersistent;

import java.io.IOException;

/**
 * 判断是否有pc端库
 */
public class GetPcActivity extends BaseActivity {
	private Button mTextViewYes;
	private Button mTextViewNo;
	private Button mTextViewNolonger;
	private Button mTextViewHelp;
	private LinearLayout mLinearlayout;
	private String tag = "GetPcActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setUpView();
	}

	@Override
	void setUpView() {
		this.setContentView(R.layout.notify_get_pc);
		mLinearlayout = (LinearLayout) this
				.findViewById(R.id.linearLayoutContent);
		mTextViewYes = (Button) this.findViewById(R.id.textViewYes);
		mTextViewNo = (Button) this.findViewById(R.id.textViewNo);
		mTextViewNolonger = (Button) this.findViewById(R.id.textViewNoLonger);
		mTextViewHelp = (Button) this.findViewById(R.id.textViewHelp);
		mTextViewYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startOtherActivity(GetPcActivity.this,
						SettingActivity.class);
				// Storing STRING_VALUE_NOTIFY under STRING_KEY_NOTIFY marks this prompt as answered.
				SharePersistent.savePerference(GetPcActivity.this,
						ProjectEnvironment.STRING_KEY_NOTIFY, ProjectEnvironment.STRING_VALUE_NOTIFY);
				// Finishing removes this prompt from the back stack, so leaving SettingActivity
				// does not return here.
				GetPcActivity.this.finish();
			}
		});
		mTextViewNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Tool.mkdir("/sdcard/无线鼠盘");
					// mkdir runs first so the target folder exists, and the path given is that
					// folder with a trailing slash.
					Tool.copyAssetFile2Sdcard(GetPcActivity.this, "pc.zip",
							"/sdcard/无线鼠盘/");
					Toast.makeText(GetPcActivity.this,
							"拷贝完成,请把sd卡'无线鼠盘'文件下面内容拷贝到电脑后使用!",
							Toast.LENGTH_LONG).show();
					TextView textView = new TextView(GetPcActivity.this);
					textView.setText("你已经获得pc端，请把sd卡里面的无线鼠盘文件夹下的压缩包拷贝到电脑上使用！");
					// Each successful press appends one more TextView, so pressing again adds the
					// same note a second time.
					mLinearlayout.addView(textView);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(tag, "e:" + e.toString());
					Toast.makeText(GetPcActivity.this, "拷贝失败，请检查是否插好sdk卡！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mTextViewNolonger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This saves the same preference as "Yes", which MainActivity's link-host button
				// checks before showing this prompt.
				SharePersistent.savePerference(GetPcActivity.this,
						ProjectEnvironment.STRING_KEY_NOTIFY, ProjectEnvironment.STRING_VALUE_NOTIFY);
				GetPcActivity.this.finish();
			}
		});
		mTextViewHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tool.startOtherActivity(GetPcActivity.this, HelpActivity.class);
			}
		});
	}

}
