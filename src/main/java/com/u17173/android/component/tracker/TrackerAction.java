/*
 * Callback contract for a third-party analytics platform added through
 * SmartTracker.addThirdPlatform. SmartTracker calls these for each registered platform, passing
 * the same event it records itself where there is one.
 */
package com.u17173.android.component.tracker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.u17173.android.component.tracker.data.model.TrackerEvent;

public interface TrackerAction {

    /**
     * Receives the raw uid after SmartTracker has replaced its own user.
     */
    void trackUserLogin(String uid);

    void trackUserLogout();

    /**
     * Called only when the pending startup event is actually sent, which can be later than
     * trackAppStartupStart.
     */
    void trackAppStartup(TrackerEvent event);

    void trackAppRuntimeStart(TrackerEvent event);

    void trackAppRuntimeEnd(TrackerEvent event);

    void trackActivityOnResume(Activity activity, TrackerEvent event);

    void trackActivityOnPause(Activity activity, TrackerEvent event);

    void trackFragmentOnResume(Fragment fragment, TrackerEvent event);

    void trackFragmentOnPause(Fragment fragment, TrackerEvent event);

    void trackClick(Context context, TrackerEvent event);

    void trackCustom(Context context, TrackerEvent event);
}
