/*
 * Formats a byte count in the largest 1024-based unit, from B up to TB, whose value is at least 1,
 * with at most two fraction digits and the default locale's separators.
 */
package com.evnolin.android.component.common.util.unit;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StorageUnit {

    /**
     * 传入byte字节数，以B,KB,MB,GB这种形式来表示。
     *
     * @param bytes bytes
     * @return str
     */
    public static String byteSizeAutoFormat(long bytes) {
        double k = (double) bytes / 1024;
        double m = k / 1024;
        double g = m / 1024;
        double t = g / 1024;
        NumberFormat format = DecimalFormat.getInstance();
        format.setMaximumFractionDigits(2);
        // For example, 5368709120 bytes gives g = 5 and "5GB". Counts below 1024, and negative
        // ones, are printed as plain bytes.
        if (t >= 1) {
            return format.format(t).concat("TB");
        } else if (g >= 1) {
            return format.format(g).concat("GB");
        } else if (m >= 1) {
            return format.format(m).concat("MB");
        } else if (k >= 1) {
            return format.format(k).concat("KB");
        } else {
            return format.format(bytes).concat("B");
        }
    }
}
