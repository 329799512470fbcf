/*
 * Contract a page implements: it supplies a layout and optional child views, sets up its views,
 * registers and unregisters events, and creates and exposes its presenter.
 */
package com.evnolin.android.arch.base.page;

import android.support.annotation.Nullable;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.page.child.SmartChildView;

import java.util.List;

/**
 * 页面生命周期接口。
 */
public interface SmartPageLifecycle<T extends SmartPresenter> {
    int getLayoutId();

    @Nullable
    List<SmartChildView> getChildViews();

    void initView();

    void registerEvent();

    void unregisterEvent();

    T createPresenter();

    T getPresenter();
}
