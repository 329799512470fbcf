/*
 * Converts between screen units and pixels using the display metrics of MainApplication.getApp(),
 * which are read fresh on every call. The four toPx methods hand the unit to
 * TypedValue.applyDimension and round the float result, while pxToDip does the reverse, for
 * density-independent pixels only.
 */
package com.telnovel.game.util;

import android.util.TypedValue;

import com.telnovel.game.MainApplication;

/**
 * 尺寸单位转换
 */
public class DimensionUtil {
    /**
     * dp转换为像素
     * @param dp
     * @return
     */
    public static int dipToPx(float dp) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, MainApplication.getApp().getResources()
                        .getDisplayMetrics());
        // Rounds to the nearest pixel, e.g. 1.5 dp at density 1.5 gives 2.25, which becomes 2.
        return Math.round(px);
    }

    /**
     * sp转换为像素
     * @param sp
     * @return
     */
    public static int spToPx(float sp) {
        // SP conversion uses the scaled density, which includes the user's font scale, so the same
        // number can give a different result than dipToPx.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, MainApplication.getApp().getResources()
                        .getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * mm转换为像素
     * @param mm
     * @return
     */
    public static int mmtoPx(float mm) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, mm, MainApplication.getApp().getResources()
                        .getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * pt转换为像素
     * @param pt
     * @return
     */
    public static int ptToPx(float pt) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PT, pt, MainApplication.getApp().getResources()
                        .getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * 把像素转换为dp
     * @param pxValue
     * @return
     */
    public static int pxToDip(float pxValue) {
        final float scale = MainApplication.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive input, e.g. 50 px at density
        // 3 gives 16.67 + 0.5 = 17.17, which becomes 17. For negative input the cast truncates
        // toward zero.
        return (int) (pxValue / scale + 0.5f);
    }
}
