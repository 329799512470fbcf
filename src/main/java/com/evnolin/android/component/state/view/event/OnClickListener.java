package com.evnolin.android.component.state.view.event;

import com.evnolin.android.component.state.view.base.ViewStateEnum;

public interface OnClickListener {
    /**
     * @param state the state whose view was tapped
     */
    void onClick(ViewStateEnum state);
}
