package com.evnolin.android.component.state.view.view;

import android.view.View;

import com.evnolin.android.component.state.view.base.StateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's own views (the children the container had before the state views were added). They
 * stay where they are; only their visibility changes.
 */
public class ContentView implements StateView {
    private final List<View> mViews = new ArrayList<>();

    public void addView(View view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    @Override
    public void show() {
        for (View view : mViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        for (View view : mViews) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first content view, or null when the container had none.
     */
    @Override
    public View getView() {
        return mViews.isEmpty() ? null : mViews.get(0);
    }

    @Override
    public ViewStateEnum getState() {
        return ViewStateEnum.CONTENT;
    }
}
