/*
 * Gives the new pages a thin set of static calls, each forwarding unchanged to the matching
 * PhoneUtils method, so both share one implementation for channel, version, user agent, screen,
 * storage and time conversion.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 新版页面用的设备工具，与 PhoneUtils 同一实现。
 */
public class PhoneUtil {

	/**
	 * The channel comes from the manifest meta-data key TD_CHANNEL_ID, or "" when it is absent.
	 */
	public static String getChannelID(Context context) {
		return PhoneUtils.get_Channel_ID(context);
	}

	public static String getCurrentAppVersionName(Context context) {
		return PhoneUtils.getCurrentAppVersionName(context);
	}

	public static String getDeviceUA(Context context) {
		return PhoneUtils.getDeviceUA(context);
	}

	public static String getPhoneDisplayMetrics(Context context) {
		return PhoneUtils.getPhoneDisplayMetrics(context);
	}

	public static boolean externalMemoryAvailable() {
		return PhoneUtils.externalMemoryAvailable();
	}

	public static long[] getSdCardTotalSize() {
		return PhoneUtils.getSdCardTotalSize();
	}

	public static long[] calcSize(String path) {
		return PhoneUtils.calcSize(path);
	}

	public static String long2String(long size) {
		return PhoneUtils.long2String(size);
	}

	public static String getExternalStoragePath() {
		// The Context is passed as null; PhoneUtils.getExternalStoragePath reads only the
		// SECONDARY_STORAGE variable and does not use it.
		return PhoneUtils.getExternalStoragePath(null);
	}

	public static String getExternalStorageState(String path) {
		// Likewise getExternalStorageState uses only the path, and a null path yields
		// MEDIA_REMOVED.
		return PhoneUtils.getExternalStorageState(null, path);
	}

	public static String getSdCardPath() {
		return PhoneUtils.getSdCardPath();
	}

	public static String getDownLoadPath(String sub) {
		// sub is appended to the storage root, and the directory is created as a side effect.
		return PhoneUtils.getDownLoadPath(sub);
	}

	public static String timeStamp2Date(String millis) {
		return PhoneUtils.timeStamp2Date(millis);
	}

	public static String date2TimeStamp(String date) {
		return PhoneUtils.date2TimeStamp(date);
	}
}
