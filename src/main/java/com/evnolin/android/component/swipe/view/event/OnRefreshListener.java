/*
 * No-argument callback for a refresh request.
 */
package com.evnolin.android.component.swipe.view.event;

public interface OnRefreshListener {
    void onRefresh();
}
