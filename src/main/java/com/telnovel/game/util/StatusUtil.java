/*
 * Answers connectivity questions from the one active network that ConnectivityManager reports. A
 * null context, a missing service or no active network all count as not connected, so each check
 * returns false rather than throwing.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class StatusUtil {

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前是否 wifi */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only the active network's type is tested; a connected network of another type that is
		// not active does not count.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前是否移动网络 */
	public static boolean isMobileNetWork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
