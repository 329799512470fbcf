/*
 * No-argument callback for a user's request to retry a failed page load.
 */
package com.evnolin.android.component.swipe.view.event;

public interface OnLoadRetryListener {
    void onLoadRetry();
}
