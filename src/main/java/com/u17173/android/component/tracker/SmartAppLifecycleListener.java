/*
 * Turns foreground and background transitions into startup and runtime events. Going to background
 * closes the runtime event and records the time. Coming back always opens a new runtime event, and
 * also a startup event if the app was not marked started or stayed away more than 30 seconds.
 */
package com.u17173.android.component.tracker;

import com.evnolin.android.arch.base.event.AppLifecycleListener;
import com.u17173.android.component.tracker.data.logger.TrackerLogger;

public class SmartAppLifecycleListener implements AppLifecycleListener {

    private long mOnIntoBackgroundTime;

    @Override
    public void onIntoForeground() {
        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(SmartTracker.TAG, "onIntoForeground");
        }

        if (!SmartTracker.getInstance().isAppStarted()) {
            SmartTracker.getInstance().setAppStarted(true);
            SmartTracker.getInstance().trackAppStartupStart();
        } else {
            // 如果此时后台停留的时间超过 30s，视该次操作为新启动的 App
            if ((System.currentTimeMillis() - mOnIntoBackgroundTime) > (30 * 1000)) {
                // The test is strictly greater, so a gap of exactly 30000 ms keeps the current
                // session and 30001 ms starts a new one.
                SmartTracker.getInstance().trackAppStartupStart();
            }
        }
        SmartTracker.getInstance().trackAppRuntimeStart();
    }

    @Override
    public void onIntoBackground() {
        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(SmartTracker.TAG, "onIntoBackground");
        }
        SmartTracker.getInstance().trackAppRuntimeEnd();
        mOnIntoBackgroundTime = System.currentTimeMillis();
    }
}
