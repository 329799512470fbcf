/*
 * Base fragment for a page without a list that supports pull-to-refresh. It inflates the page
 * layout into a container, lays a StateManager over that content and wraps the manager's container
 * in a SwipeView. Load-more is switched off in the builder, and a pull calls the presenter's
 * onRefresh. The remaining methods pass refresh and load-more state straight to the SwipeView.
 */
package com.evnolin.android.arch.base.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.R;
import com.evnolin.android.arch.base.mvp.SmartSwipePresenter;
import com.evnolin.android.arch.base.mvp.SmartSwipeView;
import com.evnolin.android.component.state.view.StateManager;
import com.evnolin.android.component.swipe.view.SwipeView;

/**
 * 具备 StateManager、SwipeView 的 Fragment 基类，没有列表。
 */
public abstract class SmartSwipeFragment<T extends SmartSwipePresenter> extends SmartStateFragment<T> implements SmartSwipeView {
    protected SwipeView mSwipeView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds its own state manager instead of calling the inherited onCreateView, and stores
        // it with setStateManager so the inherited show methods use it. A new root is inflated on
        // every call.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.smart_fragment_container, container, false);
        // Inflating with attachToRoot false and adding the view by hand returns the content view
        // itself rather than the container.
        View content = inflater.inflate(getLayoutId(), rootView, false);
        rootView.addView(content);
        StateManager manager = buildStateView(content).onClickListener(this).build();
        setStateManager(manager);
        mSwipeView = buildSwipeView(manager.getContainer()).build();
        return rootView;
    }

    /**
     * Subclasses override this to change the swipe setup; it receives the state manager's
     * container, which the swipe view wraps.
     */
    public SwipeView.Builder buildSwipeView(View stateContainer) {
        return SwipeView.with(stateContainer)
                .loadMoreEnable(false)
                .onRefresh(() -> getPresenter().onRefresh());
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        mSwipeView.setRefreshing(isRefresh);
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        mSwipeView.setLoadingMore(isLoadingMore);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mSwipeView.setRefreshEnabled(enable);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        mSwipeView.setLoadMoreEnable(enable);
    }

    @Override
    public boolean isRefreshEnable() {
        return mSwipeView.getSwipeLayout().isRefreshEnabled();
    }

    @Override
    public boolean isLoadMoreEnable() {
        return mSwipeView.getSwipeLayout().isLoadMoreEnabled();
    }
}
