/*
 * Reads the screen size in pixels and converts dp to pixels, all from the context's display
 * metrics.
 */
package com.telnovel.game.view.TXVodPlayer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算。
 */
public class DensityUtil {

	public static int getWidthInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getHeightInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of truncating: 3 dp at density 1.5 is 4.5
		// + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}
}
