/*
 * State presenter that also reacts to a pull-to-refresh gesture.
 */
package com.evnolin.android.arch.base.mvp;

public interface SmartSwipePresenter extends SmartStatePresenter {
    void onRefresh();
}
