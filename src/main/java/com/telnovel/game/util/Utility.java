/*
 * Network type checks, plus a bitmap decoder that retries with coarser sampling after
 * OutOfMemoryError. isWifi delegates to StatusUtil, while is2G reads the active network's mobile
 * subtype directly.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型与图片解码。
 */
public class Utility {

	public static boolean isWifi(Context context) {
		return StatusUtil.isWifi(context);
	}

	/** 当前是否 2G 网络（GPRS、EDGE、CDMA、1xRTT、iDEN） */
	public static boolean is2G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only an active mobile network is classified; Wi-Fi or no network returns false. Subtypes
		// not listed, such as UMTS or LTE, count as not 2G.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	public static class UploadImageUtils {

		/** 解码图片；内存不足时把采样率加倍重试，最多 4 次，仍失败返回 null */
		public static Bitmap safeDecodeBimtapFile(String path, BitmapFactory.Options options) {
			// A caller's options object is changed in place, so its inSampleSize stays doubled
			// after the method returns.
			BitmapFactory.Options opts = options == null ? new BitmapFactory.Options() : options;
			if (opts.inSampleSize < 1) {
				opts.inSampleSize = 1;
			}
			// Starting from 1, the four tries use sample sizes 1, 2, 4 and 8. If decodeFile
			// returns null for an unreadable file, the loop ends at once with null.
			for (int i = 0; i < 4; i++) {
				try {
					return BitmapFactory.decodeFile(path, opts);
				} catch (OutOfMemoryError e) {
					opts.inSampleSize *= 2;
				}
			}
			return null;
		}
	}
}
