/*
 * Page that switches among loading, empty, load-fail, content, no-network and network-found
 * displays.
 */
package com.evnolin.android.arch.base.mvp;

public interface SmartStateView extends SmartView {
    void showLoading();

    void showEmpty();

    void showLoadFail();

    void showContent();

    void showNoNetwork();

    void showDiscoverNetwork();
}
