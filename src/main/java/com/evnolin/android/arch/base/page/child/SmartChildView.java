/*
 * Base for a child part of a page that uses its parent view's activity and auto-dispose scope and
 * may own a presenter. The presenter is built once in the constructor. View, event and presenter
 * setup is driven from outside, by SmartChildViewDelegate.
 */
package com.evnolin.android.arch.base.page.child;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.mvp.SmartView;
import com.uber.autodispose.AutoDisposeConverter;

public abstract class SmartChildView<T extends SmartPresenter> implements SmartView {
    private SmartView mParentView;
    private T mPresenter;

    public SmartChildView(SmartView parentView) {
        mParentView = parentView;
        // Runs during construction, so a subclass override executes before that subclass's own
        // field initializers have run.
        mPresenter = createPresenter();
    }

    @Nullable
    protected T createPresenter() {
        return null;
    }

    @Nullable
    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public <T> AutoDisposeConverter<T> autoDispose() {
        // Subscriptions made through a child are therefore disposed on the parent's schedule, not
        // on one of the child's own.
        return mParentView.autoDispose();
    }

    @Override
    public Activity getActivity() {
        return mParentView.getActivity();
    }

    public SmartView getParentView() {
        return mParentView;
    }

    public abstract void initView(View view);

    public abstract void registerEvent();

    public abstract void unregisterEvent();
}
