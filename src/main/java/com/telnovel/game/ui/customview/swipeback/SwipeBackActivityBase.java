package com.telnovel.game.ui.customview.swipeback;

/**
 * 类说明：滑动返回接口
 * 
 */
public interface SwipeBackActivityBase {

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();
	
	/**
	 * Enable or disable swipe back.
	 */
	public abstract void setSwipeBackEnable(boolean enabled);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}
