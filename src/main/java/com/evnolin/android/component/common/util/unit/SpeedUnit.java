/*
 * Formats a bytes-per-second count in the largest 1024-based unit whose value is at least 1, with
 * at most two fraction digits and the default locale's separators.
 */
package com.evnolin.android.component.common.util.unit;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SpeedUnit {

    /**
     * 传入byte字节数，以B/s,K/s,M/s这种形式来表示。
     *
     * @param bytes bytes
     * @return str
     */
    public static String format(long bytes) {
        double k = (double) bytes / 1024;
        double m = k / 1024;
        double g = m / 1024;
        double t = g / 1024;
        NumberFormat format = DecimalFormat.getInstance();
        format.setMaximumFractionDigits(2);
        // For example, 1536 gives k = 1.5 and "1.5K/s". Values below 1024, and negative ones, fall
        // through to plain bytes.
        if (t >= 1) {
            return format.format(t).concat("T/s");
        } else if (g >= 1) {
            return format.format(g).concat("G/s");
        } else if (m >= 1) {
            return format.format(m).concat("M/s");
        } else if (k >= 1) {
            return format.format(k).concat("K/s");
        } else {
            return format.format(bytes).concat("B/s");
        }
    }
}
