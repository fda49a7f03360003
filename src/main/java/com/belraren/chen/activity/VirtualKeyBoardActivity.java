/*
 * Shows a VirtualKeyboard view together with a hidden panel of four extra buttons. The keyboard
 * reports key strings through its InterfaceOnclick callback. The string "++++" slides the panel in
 * and labels its buttons top, bottom, left and right. Tapping any of the four buttons slides the
 * panel out and hides it when the animation ends. The two animations are loaded once and reused
 * for every show and hide.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belraren.chen.views.VirtualKeyboard;

public class VirtualKeyBoardActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout mExpandedButton;
	Button mButtonOne, mButtonTwo, mButtonThree, mButtonFour;
	Animation translateEntranceAnimation;
	Animation translateExitAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.virtualkeyboard);
		// initView has to run before buttonOnClicker, because the latter uses the button fields
		// that initView fills in.
		initView();
		buttonOnClicker();
		VirtualKeyboard kdb = (VirtualKeyboard) findViewById(R.id.kbd);
		kdb.setInterfaceOnclick(new VirtualKeyboard.InterfaceOnclick() {
			@Override
			public void onClick(String string) {
				// Only the exact string "++++" has an effect here; every other key string is
				// ignored by this activity.
				if (string.equals("++++"))
					buttonShow();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All four panel buttons share one branch, so any of them closes the panel and none has
		// its own action.
		switch (v.getId()) {
		case R.id.buttonOne:
		case R.id.buttonTwo:
		case R.id.buttonThree:
		case R.id.buttonFour:
			expandedButtonExitAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化界面元素
	 */
	public void initView() {
		mExpandedButton = (LinearLayout) findViewById(R.id.linearlayoutExpand);
		mButtonOne = (Button) findViewById(R.id.buttonOne);
		mButtonTwo = (Button) findViewById(R.id.buttonTwo);
		mButtonThree = (Button) findViewById(R.id.buttonThree);
		mButtonFour = (Button) findViewById(R.id.buttonFour);
		translateEntranceAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		translateExitAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);
	}

	/**
	 * 注册按钮事件
	 */
	public void buttonOnClicker() {
		mButtonOne.setOnClickListener(this);
		mButtonTwo.setOnClickListener(this);
		mButtonThree.setOnClickListener(this);
		mButtonFour.setOnClickListener(this);
	}

	/**
	 * 展示扩展按钮
	 */
	public void buttonShow() {
		// 展现action按钮并加载入场动画
		mExpandedButton.setVisibility(View.VISIBLE);
		mExpandedButton.startAnimation(translateEntranceAnimation);
		// Labels are reapplied on every show, so they are always the four direction strings when
		// the panel appears.
		mButtonOne.setText(R.string.virtualkeyboard_top);
		mButtonTwo.setText(R.string.virtualkeyboard_bottom);
		mButtonThree.setText(R.string.virtualkeyboard_left);
		mButtonFour.setText(R.string.virtualkeyboard_right);
	}

	/**
	 * 退出 - 扩展按钮退出的动画效果
	 */
	public void expandedButtonExitAnimation() {
		// 加载出场动画并注册动画监听器播放效果
		mExpandedButton.startAnimation(translateExitAnimation);
		// setAnimationListener keeps a single listener, so repeated exits replace the listener on
		// the shared animation instead of adding more.
		translateExitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the slide-out to finish, so the exit animation can be seen
				// before the panel disappears.
				mExpandedButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}
}
