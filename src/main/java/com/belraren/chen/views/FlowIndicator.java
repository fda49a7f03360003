package com.belraren.chen.views;

/**
 * Also receives view switch events, since it extends ViewFlow.ViewSwitchListener.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener
{
	/**
	 * Listener which defines the behavior when the view is scrolled.
	 * 
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * Allows to associate the view flow indicator with a view flow.
	 * 
	 * @param view the view flow.
	 */
	void setViewFlow(ViewFlow view);
}
