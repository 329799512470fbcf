/*
 * State view with refresh and load-more indicators that can each be switched on or off and
 * queried.
 */
package com.evnolin.android.arch.base.mvp;

public interface SmartSwipeView extends SmartStateView {
    void setRefreshing(boolean isRefreshing);

    void setLoadingMore(boolean isLoadingMore);

    void setRefreshEnable(boolean enable);

    void setLoadMoreEnable(boolean enable);

    boolean isRefreshEnable();

    boolean isLoadMoreEnable();
}
