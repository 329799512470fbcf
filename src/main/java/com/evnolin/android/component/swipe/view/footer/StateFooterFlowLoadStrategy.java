/*
 * Drives a footer view held inside the SwipeLayout through idle, loading, failed and no-more
 * states, and writes each state into that view through showState. Loads start through the base
 * class trigger, either at scroll end or from setLoadingMore(true). Callers report the outcome
 * with onLoadSuccess or onLoadFail. A tap on the footer after a failure moves to loading and calls
 * the retry listener.
 */
package com.evnolin.android.component.swipe.view.footer;

import android.view.View;

import com.evnolin.android.component.swipe.view.SwipeLayout;
import com.evnolin.android.component.swipe.view.event.OnLoadRetryListener;

/**
 * The footer sits under the list in the SwipeLayout and shows the load state: loading, failed
 * (tap to retry) or no more pages.
 */
public class StateFooterFlowLoadStrategy extends FooterLoadStrategy {
    private final OnLoadRetryListener mRetryListener;

    public StateFooterFlowLoadStrategy(SwipeLayout swipeLayout, OnLoadRetryListener retryListener, boolean autoLoadMore) {
        super(swipeLayout, autoLoadMore);
        mRetryListener = retryListener;
        View footer = swipeLayout.getFooterView();
        if (footer != null) {
            // The tap only acts in the failed state; see retry().
            footer.setOnClickListener(v -> retry());
        }
        // Shows the idle text at once so the footer has text before any load starts.
        showState(mState);
    }

    void retry() {
        if (mState != STATE_FAIL) {
            return;
        }
        // A retry goes to loading and hands off to the listener without setting the layout's
        // loading flag; onLoadSuccess or onLoadFail then settle the state.
        mState = STATE_LOADING;
        showState(mState);
        if (mRetryListener != null) {
            mRetryListener.onLoadRetry();
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            triggerLoadMore();
        } else {
            mSwipeLayout.setLoadingMore(false);
            // Only a pending load falls back to idle, so a failed or no-more footer keeps its
            // text; for example, cancelling after onLoadFail still shows the retry prompt.
            if (mState == STATE_LOADING) {
                mState = STATE_IDLE;
                showState(mState);
            }
        }
    }

    @Override
    public void onLoadSuccess(boolean isLast) {
        mSwipeLayout.setLoadingMore(false);
        mState = isLast ? STATE_NO_MORE : STATE_IDLE;
        showState(mState);
    }

    @Override
    public void onLoadFail() {
        mSwipeLayout.setLoadingMore(false);
        mState = STATE_FAIL;
        showState(mState);
    }

    @Override
    public void onResetState() {
        mState = STATE_IDLE;
        showState(mState);
    }
}
