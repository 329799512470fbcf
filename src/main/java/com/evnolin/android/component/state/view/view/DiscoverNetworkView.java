/*
 * A clickable state view for the DISCOVER_NETWORK state, built from either an existing view or a
 * layout resource.
 */
package com.evnolin.android.component.state.view.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evnolin.android.component.state.view.base.BaseClickStateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;

public class DiscoverNetworkView extends BaseClickStateView {

    public DiscoverNetworkView(View view) {
        super(view);
    }

    public DiscoverNetworkView(Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public ViewStateEnum getState() {
        return ViewStateEnum.DISCOVER_NETWORK;
    }

    @Override
    public void bindViewClickListener(OnClickListener listener) {
        // A click anywhere on the root view reports this view's state to the listener, so one
        // listener can serve several state views.
        getView().setOnClickListener(v -> listener.onClick(getState()));
    }

}
