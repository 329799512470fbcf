// Stand-in for the SYFramework of com.zenlanor (not served by any registry): dp/sp to pixels.
package com.zenlanor.fz.syframework.utils;

import android.content.Context;

public class DimensionUtil {

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaled + 0.5f);
    }
}
