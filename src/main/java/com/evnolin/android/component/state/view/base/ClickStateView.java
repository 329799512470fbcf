package com.evnolin.android.component.state.view.base;

import com.evnolin.android.component.state.view.event.OnClickListener;

/**
 * A state view the user can tap (e.g. to retry).
 */
public interface ClickStateView extends StateView {
    void setListener(OnClickListener listener);

    /**
     * Hooks the listener to the view's clickable parts; called once the view is inflated.
     */
    void bindViewClickListener(OnClickListener listener);
}
