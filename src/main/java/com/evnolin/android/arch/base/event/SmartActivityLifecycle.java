package com.evnolin.android.arch.base.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Listens to the activities of the app; every method is empty, override the ones needed. The
 * three extra hooks are called by SmartActivity.
 */
public class SmartActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Before super.onCreate() of the activity.
     */
    public void onBeforeCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void afterSetContentView(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
