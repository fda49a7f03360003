/*
 * Animator view that shows one child at a time and keeps a FlowIndicator in step. setFlowIndicator
 * links the two both ways, and each setDisplayedChild then reports the new child and its index to
 * the indicator.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * 一次显示一个子视图的翻页视图,翻页时通知它的FlowIndicator
 */
public class ViewFlow extends ViewAnimator {
	private FlowIndicator mFlowIndicator;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mFlowIndicator = flowIndicator;
		flowIndicator.setViewFlow(this);
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if (mFlowIndicator != null)
			mFlowIndicator.onSwitched(getCurrentView(), getDisplayedChild());
	}

	public interface ViewSwitchListener {
		void onSwitched(android.view.View view, int position);
	}
}
