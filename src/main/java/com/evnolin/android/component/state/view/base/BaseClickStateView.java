/*
 * Adds click-listener storage to a state view and binds that listener once, on the first getView
 * call that returns the inflated view.
 */
package com.evnolin.android.component.state.view.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evnolin.android.component.state.view.event.OnClickListener;

public abstract class BaseClickStateView extends BaseStateView implements ClickStateView {
    private OnClickListener mListener;

    public BaseClickStateView(View view) {
        super(view);
    }

    public BaseClickStateView(Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public void setListener(OnClickListener l) {
        mListener = l;
    }

    @Override
    public View getView() {
        View view = super.getView();

        // viewCount reaches 1 only on the first getView after inflation, so later calls skip
        // binding and the listener stored at that moment is the one bound.
        if(getViewCount() == 1){
            bindViewClickListener(mListener);
        }

        return view;
    }

}
