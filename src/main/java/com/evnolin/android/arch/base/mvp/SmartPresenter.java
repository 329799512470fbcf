/*
 * Presenter contract: a lifecycle observer that also exposes an explicit start call.
 */
package com.evnolin.android.arch.base.mvp;

import android.arch.lifecycle.LifecycleObserver;

/**
 * SmartPresenter
 */
public interface SmartPresenter extends LifecycleObserver {
    void start();
}
