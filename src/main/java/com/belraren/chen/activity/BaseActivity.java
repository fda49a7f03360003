/*
 * Base for every screen: it registers with App on create and unregisters on destroy, so App.doExit
 * can finish it. setUpView and the sound-load callback are empty hooks for subclasses.
 */
package com.belraren.chen.activity;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;

/**
 * 所有界面的基类:在App中登记,收到声音加载完成的回调
 */
public class BaseActivity extends Activity implements SoundPool.OnLoadCompleteListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance().removeActivity(this);
	}

	void setUpView() {
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	}
}
