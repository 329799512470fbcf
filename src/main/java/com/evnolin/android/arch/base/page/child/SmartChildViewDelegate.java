/*
 * Drives a list of child views through a page's lifecycle. init sets up each child's view and
 * events and hooks its presenter to the bus and the lifecycle. start starts the presenters, and
 * destroy undoes init. Calls are expected in that order.
 */
package com.evnolin.android.arch.base.page.child;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;
import android.view.View;

import com.evnolin.android.arch.base.bus.SmartBus;
import com.evnolin.android.arch.base.mvp.SmartPresenter;

import java.util.List;

public class SmartChildViewDelegate {
    private List<SmartChildView> mChildViews;

    public SmartChildViewDelegate(@NonNull List<SmartChildView> list) {
        mChildViews = list;
    }

    public void init(View view, Lifecycle lifecycle) {
        // Children are handled in list order, and children without a presenter still get initView
        // and registerEvent.
        for (SmartChildView smartChildView : mChildViews) {
            smartChildView.initView(view);
            smartChildView.registerEvent();
            SmartPresenter presenter = smartChildView.getPresenter();
            if (presenter != null) {
                SmartBus.get().register(presenter);
                lifecycle.addObserver(presenter);
            }
        }
    }

    public void start() {
        for (SmartChildView smartChildView : mChildViews) {
            if (smartChildView.getPresenter() != null) {
                smartChildView.getPresenter().start();
            }
        }
    }

    public void destroy(Lifecycle lifecycle) {
        for (SmartChildView smartChildView : mChildViews) {
            SmartPresenter presenter = smartChildView.getPresenter();
            // Every child registered its events in init, with or without a presenter.
            smartChildView.unregisterEvent();
            if (presenter != null) {
                SmartBus.get().unregister(presenter);
                lifecycle.removeObserver(presenter);
            }
        }
        // Empties the same list object that was passed to the constructor, so a second destroy
        // does nothing.
        mChildViews.clear();
    }
}
