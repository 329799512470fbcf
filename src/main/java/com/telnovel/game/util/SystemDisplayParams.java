/*
 * Caches screen width and height in pixels, plus density, from the first Context passed to
 * getInstance. Later calls ignore their Context and return the same values, so a rotation or
 * configuration change is not picked up.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数（宽、高、密度），取一次后共用。
 */
public class SystemDisplayParams {

	private static SystemDisplayParams instance;

	public final int screenWidth;
	public final int screenHeight;
	public final float density;

	private SystemDisplayParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static synchronized SystemDisplayParams getInstance(Context context) {
		if (instance == null) {
			instance = new SystemDisplayParams(context);
		}
		return instance;
	}
}
