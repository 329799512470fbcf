/*
 * Estimates bytes per second between successive calls from the growth of the total downloaded size
 * and the elapsed wall-clock time. The first call only records a baseline and returns 0.
 */
package com.evnolin.android.component.common.util.unit;

public class SpeedCalculator {
    private long lastDownloadSize = -1;
    private long lastNotifyTime = -1;

    public long calculateSpeed(long downloadSize) {
        // 计算一下下载速度
        long speed = 0;
        if (lastNotifyTime != -1) {
            long diffSize = downloadSize - lastDownloadSize;
            long diffTime = System.currentTimeMillis() - lastNotifyTime;
            if (diffTime > 0) {
                // For example, 512000 more bytes over 500 ms gives 1024000 bytes per second.
                speed = (diffSize * 1000) / diffTime;
            } else {
                // Two calls in the same millisecond are treated as 1 ms apart.
                speed = 1000 * diffSize;
            }
        }
        lastDownloadSize = downloadSize;
        lastNotifyTime = System.currentTimeMillis();
        return speed;
    }

    public String calculateAndFormatSpeed(long downloadSize) {
        long speed = calculateSpeed(downloadSize);
        return SpeedUnit.format(speed);
    }
}
