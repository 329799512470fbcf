/*
 * StateView for the EMPTY state. Both constructors pass either a ready view or a layout id to
 * BaseStateView unchanged, and the class only fixes getState to EMPTY.
 */
package com.evnolin.android.component.state.view.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evnolin.android.component.state.view.base.BaseStateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;

/**
 * State view for the EMPTY state.
 */
public class EmptyView extends BaseStateView {
    public EmptyView(View view) {
        super(view);
    }

    public EmptyView(Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public ViewStateEnum getState() {
        return ViewStateEnum.EMPTY;
    }
}
