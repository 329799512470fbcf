/*
 * Feeds Activity lifecycle callbacks into SmartTracker. Each created Activity asks for device
 * data, and resume and pause open and close that Activity's page timing. A counter of live
 * Activities detects when the last one is destroyed.
 */
package com.u17173.android.component.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.u17173.android.component.tracker.data.TrackerDataManager;

public class SmartActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private int mActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SmartTracker.getInstance().trackDevice(activity);
        mActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        SmartTracker.getInstance().trackActivityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SmartTracker.getInstance().trackActivityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityCount--;
        // Zero means every created Activity has been destroyed. The next foreground is then
        // treated as a fresh start, and stored history up to now is handed to uploadHistory.
        if (mActivityCount == 0) {
            SmartTracker.getInstance().setAppStarted(false);
            TrackerDataManager.getInstance().getUploadService().uploadHistory(System.currentTimeMillis());
        }
    }
}
