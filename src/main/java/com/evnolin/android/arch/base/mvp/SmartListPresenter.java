/*
 * Adds pull-to-refresh, next-page loading and retrying a failed next-page load.
 */
package com.evnolin.android.arch.base.mvp;

public interface SmartListPresenter extends SmartStatePresenter {
    void onRefresh();

    void onLoadMore();

    void onLoadMoreRetry();
}
