/*
 * No-argument callback that asks for the next page of data.
 */
package com.evnolin.android.component.swipe.view.event;

public interface OnLoadMoreListener {
    void onLoadMore();
}
