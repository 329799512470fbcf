/*
 * StateView for the LOADING state. Both constructors hand a ready view or a layout id straight to
 * BaseStateView, and the subclass only overrides getState to answer LOADING.
 */
package com.evnolin.android.component.state.view.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evnolin.android.component.state.view.base.BaseStateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;

/**
 * State view for the LOADING state.
 */
public class LoadingView extends BaseStateView {
    public LoadingView(View view) {
        super(view);
    }

    public LoadingView(Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public ViewStateEnum getState() {
        return ViewStateEnum.LOADING;
    }
}
