/*
 * Gives tabs a resume hook and a half-hour throttle that records every timestamp it checks.
 */
package com.telnovel.game.fragment;

/**
 * 主界面各Tab(及Tab里的ViewPager页)的基类：Tab切回前台时由父页面调用 onTabResume()。
 */
public abstract class TabContentFragment extends PageContentFragment {

	/** 半小时 */
	protected static final long HALF_HOUR = 30 * 60 * 1000L;

	/**
	 * Starts at 0, so the first check with a current clock time returns true.
	 */
	private long mLastCheckTime = 0;

	/** 所在Tab回到前台 */
	public void onTabResume() {
	}

	/**
	 * 距上次检查是否已过半小时(用于决定是否自动刷新)；每次调用都记下这次的时间。
	 */
	public boolean isAfter30Min(long timestamp) {
		boolean after = timestamp - mLastCheckTime >= HALF_HOUR;
		mLastCheckTime = timestamp;
		return after;
	}
}
