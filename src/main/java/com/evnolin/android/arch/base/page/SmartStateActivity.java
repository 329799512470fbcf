/*
 * Base activity that implements the state-view calls by delegating each one to a StateManager. The
 * manager is built in afterSetContentView from buildStateView, with this activity as its click
 * listener. A tap on the load-fail or network-found state asks the presenter to retry.
 */
package com.evnolin.android.arch.base.page;

import com.evnolin.android.arch.base.mvp.SmartStatePresenter;
import com.evnolin.android.arch.base.mvp.SmartStateView;
import com.evnolin.android.component.state.view.StateManager;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;

/**
 * Activity twin of {@link SmartStateFragment}: the state views are built right after the layout
 * is set, before initView().
 */
public abstract class SmartStateActivity<T extends SmartStatePresenter> extends SmartActivity<T> implements SmartStateView, OnClickListener {
    /**
     * Null until afterSetContentView runs, so no show method may be called before then.
     */
    private StateManager mStateManager;

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // Registering this activity as the click listener is what routes state-view taps to
        // onClick below.
        mStateManager = buildStateView().onClickListener(this).build();
    }

    /**
     * By default the whole content of the activity is wrapped.
     */
    protected StateManager.Builder buildStateView() {
        // Subclasses may return a differently configured builder. afterSetContentView still adds
        // the click listener and builds it.
        return StateManager.with(this);
    }

    public StateManager getStateManager() {
        return mStateManager;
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
        // Only these two states trigger retryLoad. Taps on any other state are ignored.
        // getPresenter must be non-null when a tap arrives.
        switch (state) {
            case LOAD_FAIL:
            case DISCOVER_NETWORK:
                getPresenter().retryLoad();
                break;
            default:
                break;
        }
    }
}
