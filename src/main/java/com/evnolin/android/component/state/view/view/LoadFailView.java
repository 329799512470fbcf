package com.evnolin.android.component.state.view.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evnolin.android.component.state.view.R;
import com.evnolin.android.component.state.view.base.BaseClickStateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;

/**
 * State view for the LOAD_FAIL state. A tap on its retry button (or on the whole view, when the
 * layout has none) reports LOAD_FAIL to the listener.
 */
public class LoadFailView extends BaseClickStateView {
    public LoadFailView(View view) {
        super(view);
    }

    public LoadFailView(Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public ViewStateEnum getState() {
        return ViewStateEnum.LOAD_FAIL;
    }

    @Override
    public void bindViewClickListener(OnClickListener listener) {
        if (listener == null) {
            return;
        }
        View view = getView();
        View retry = view.findViewById(R.id.retry);
        (retry != null ? retry : view).setOnClickListener(v -> listener.onClick(getState()));
    }
}
