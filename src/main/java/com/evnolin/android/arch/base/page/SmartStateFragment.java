/*
 * Base fragment that lays a StateManager over the view built by its parent class. Its show methods
 * switch between the loading, empty, failure, content, no-network and network-discovery views.
 * Taps on the failure and network-discovery views call the presenter's retryLoad. Subclasses that
 * build their own manager in onCreateView install it with setStateManager, and the show methods
 * then use that manager.
 */
package com.evnolin.android.arch.base.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.mvp.SmartStatePresenter;
import com.evnolin.android.arch.base.mvp.SmartStateView;
import com.evnolin.android.component.state.view.StateManager;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;

/**
 * 具备 StateManager 控制不同状态视图切换功能的 Fragment 基类。
 */
public abstract class SmartStateFragment<T extends SmartStatePresenter> extends SmartFragment<T> implements SmartStateView, OnClickListener {
    private StateManager mStateManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The manager's container, not the parent's view, becomes the fragment's root, so the
        // state views cover the whole page.
        mStateManager = buildStateView(super.onCreateView(inflater, container, savedInstanceState))
                .onClickListener(this)
                .build();
        View rootView = mStateManager.getContainer();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public StateManager getStateManager() {
        return mStateManager;
    }

    /**
     * For subclasses whose onCreateView builds the manager itself. The show methods read whichever
     * manager was set last.
     */
    protected void setStateManager(StateManager manager) {
        mStateManager = manager;
    }

    protected StateManager.Builder buildStateView(View rootView) {
        return StateManager.with(rootView);
    }

    @Override
    public void showLoading() {
        mStateManager.showLoading();
    }

    @Override
    public void showEmpty() {
        mStateManager.showEmpty();
    }

    @Override
    public void showLoadFail() {
        mStateManager.showLoadFail();
    }

    @Override
    public void showContent() {
        mStateManager.showContent();
    }

    @Override
    public void showNoNetwork() {
        mStateManager.showNoNetwork();
    }

    @Override
    public void showDiscoverNetwork() {
        mStateManager.showDiscoverNetwork();
    }

    @Override
    public void onClick(ViewStateEnum state) {

        // Clicks on any other state are ignored.
        switch (state) {
            case LOAD_FAIL:
                getPresenter().retryLoad();
                break;
            case DISCOVER_NETWORK:
                getPresenter().retryLoad();
                break;
        }
    }
}
