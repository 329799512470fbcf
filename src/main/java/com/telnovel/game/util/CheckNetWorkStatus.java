/*
 * Forwards the network availability check to StatusUtil unchanged.
 */
package com.telnovel.game.util;

import android.content.Context;

/**
 * 检查网络是否可用
 */
public class CheckNetWorkStatus {

	public static boolean isNetworkAvailable(Context context) {
		return StatusUtil.isNetworkAvailable(context);
	}
}
