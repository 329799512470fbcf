package com.evnolin.android.arch.base.event;

/**
 * Told when the app's first activity starts and when its last one stops.
 */
public interface AppLifecycleListener {
    void onIntoForeground();

    void onIntoBackground();
}
