/*
 * Converts dp to pixels with a caller-supplied density, rounding to nearest; e.g. 10dp at 1.5
 * gives 15.
 */
package com.telnovel.game.util;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	public static int dip2px(float dp, float density) {
		return (int) (dp * density + 0.5f);
	}
}
