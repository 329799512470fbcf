/*
 * Counts launches in shared preferences and reports when a praise prompt is due. The constructor
 * clears both stored values when reset is true, then increments and stores the launch count.
 * isNeedPraise checks that count against 10 together with a stored reminded flag, and sets the
 * flag the first time it returns true.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 好评提醒：每次创建记一次启动，第 10 次启动时提醒一次，之后不再提醒。
 * reset 为 true 时清除记录重新计数。
 */
public class AppRemind {

	private static final String SP_NAME = "sp_name_default";
	private static final String KEY_LAUNCH_COUNT = "pref_key_praise_launch_count";
	private static final String KEY_PRAISED = "pref_key_praise_reminded";
	private static final int REMIND_AT = 10;

	private final Context mContext;
	private final int mLaunchCount;

	public AppRemind(Context context, boolean reset) {
		// Keeps the application context so that this object does not hold on to an activity.
		mContext = context.getApplicationContext();
		if (reset) {
			SharedPreferenceManager.clear(mContext, SP_NAME, KEY_LAUNCH_COUNT);
			SharedPreferenceManager.clear(mContext, SP_NAME, KEY_PRAISED);
		}
		// Each construction adds one, so the count is the number of instances created: the tenth
		// instance sees 10.
		mLaunchCount = SharedPreferenceManager.read(mContext, SP_NAME, KEY_LAUNCH_COUNT, 0) + 1;
		SharedPreferenceManager.write(mContext, SP_NAME, KEY_LAUNCH_COUNT, mLaunchCount);
	}

	/** 是否该提醒好评（只返回一次 true） */
	public boolean isNeedPraise() {
		// Counts above 10 also qualify, so the prompt can still come later if no check was made at
		// exactly 10; once the flag is written, every later call returns false.
		if (mLaunchCount < REMIND_AT || SharedPreferenceManager.read(mContext, SP_NAME, KEY_PRAISED, false)) {
			return false;
		}
		SharedPreferenceManager.write(mContext, SP_NAME, KEY_PRAISED, true);
		return true;
	}
}
