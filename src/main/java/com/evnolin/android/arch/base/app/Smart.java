/*
 * Wraps the Application as a process-wide Context singleton created by init, which also registers
 * an inner tracker on the application's activity callbacks. The tracker counts started activities
 * to tell app-level listeners when the app enters the foreground or background, and it keeps a
 * weak reference to the last resumed activity. Callers fetch the runtime config Bundle and the
 * optional activity, fragment and touch listeners from the singleton. The activity listeners are
 * also registered on the application itself. getApp returns null until init has run.
 */
package com.evnolin.android.arch.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evnolin.android.arch.base.event.AppLifecycleListener;
import com.evnolin.android.arch.base.event.SmartActivityLifecycle;
import com.evnolin.android.arch.base.event.SmartFragmentLifecycle;
import com.evnolin.android.arch.base.event.SmartTouchEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The arch library's hold on the application: a Context for the pages, the runtime config and the
 * app-wide page listeners. {@link #init(Application)} must run once in Application.onCreate().
 */
public class Smart extends ContextWrapper {
    /**
     * Set once by init and never replaced afterwards.
     */
    private static Smart sApp;

    private final SmartConfig mConfig = new SmartConfig();
    @Nullable
    private List<SmartActivityLifecycle> mActivityLifecycles;
    @Nullable
    private SmartFragmentLifecycle mFragmentLifecycle;
    @Nullable
    private SmartTouchEventListener mTouchEventListener;
    private final List<AppLifecycleListener> mAppLifecycleListeners = new ArrayList<>();
    /**
     * Weak, so a finished activity is not kept alive. getCurrentResumedActivity can return null
     * even after an activity was resumed.
     */
    private WeakReference<Activity> mResumedActivity = new WeakReference<>(null);
    /**
     * Number of activities started but not yet stopped; 0 means the app is in the background.
     */
    private int mStartedCount;

    private Smart(Application application) {
        super(application);
    }

    /**
     * Synchronized so two threads cannot both create an instance. A later call ignores its
     * argument and returns the first instance, so the Tracker is registered only once.
     */
    public static synchronized Smart init(Application application) {
        if (sApp == null) {
            sApp = new Smart(application);
            application.registerActivityLifecycleCallbacks(sApp.new Tracker());
        }
        return sApp;
    }

    public static Smart getApp() {
        return sApp;
    }

    public SmartConfig getConfig() {
        return mConfig;
    }

    @Nullable
    public List<SmartActivityLifecycle> getActivityLifecycles() {
        return mActivityLifecycles;
    }

    /**
     * The listener is also registered on the application, so it sees every activity.
     */
    public Smart addActivityLifecycle(SmartActivityLifecycle lifecycle) {
        if (mActivityLifecycles == null) {
            mActivityLifecycles = new ArrayList<>();
        }
        // The list only feeds getActivityLifecycles. The cast on the next line holds because the
        // base context is the Application given to the private constructor.
        mActivityLifecycles.add(lifecycle);
        ((Application) getBaseContext()).registerActivityLifecycleCallbacks(lifecycle);
        return this;
    }

    @Nullable
    public SmartFragmentLifecycle getFragmentLifecycle() {
        return mFragmentLifecycle;
    }

    public Smart setFragmentLifecycle(@Nullable SmartFragmentLifecycle lifecycle) {
        mFragmentLifecycle = lifecycle;
        return this;
    }

    @Nullable
    public SmartTouchEventListener getTouchEventListener() {
        return mTouchEventListener;
    }

    public Smart setTouchEventListener(@Nullable SmartTouchEventListener listener) {
        mTouchEventListener = listener;
        return this;
    }

    public Smart addAppLifecycleListener(AppLifecycleListener listener) {
        // A listener added while the app is already in the foreground gets no onIntoForeground
        // until the next background-to-foreground change.
        mAppLifecycleListeners.add(listener);
        return this;
    }

    @Nullable
    public Activity getCurrentResumedActivity() {
        return mResumedActivity.get();
    }

    /**
     * Values the pages read at run time, e.g. "list_page_size" and "list_first_page_no".
     */
    public static class SmartConfig {
        /**
         * Returned by reference, so callers put and read values directly in this one shared
         * Bundle.
         */
        private final Bundle mRuntimeConfig = new Bundle();

        public Bundle getRuntimeConfig() {
            return mRuntimeConfig;
        }
    }

    /**
     * Follows the resumed activity and the app going to the foreground or background.
     */
    private class Tracker extends SmartActivityLifecycle {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment compares the old value. Going from 0 to 1 fires onIntoForeground; a
            // second activity going from 1 to 2 fires nothing.
            if (mStartedCount++ == 0) {
                for (AppLifecycleListener l : mAppLifecycleListeners) {
                    l.onIntoForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Not cleared on pause, so a paused activity stays current until another one resumes
            // or it is collected.
            mResumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count from going below zero when a stop arrives without
            // a counted start. Going from 1 to 0 fires onIntoBackground.
            if (mStartedCount > 0 && --mStartedCount == 0) {
                for (AppLifecycleListener l : mAppLifecycleListeners) {
                    l.onIntoBackground();
                }
            }
        }
    }
}
