package com.evnolin.android.component.state.view.base;

import android.view.View;

/**
 * One of the views a StateManager switches between.
 */
public interface StateView {
    void show();

    void hide();

    View getView();

    ViewStateEnum getState();
}
