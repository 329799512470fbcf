/*
 * Runs load-more for a footer the user pulls up, tracking the same states as the other strategies.
 * A last page turns load-more off on the layout, and onResetState turns it back on. A failed load
 * returns to idle, so the next pull simply tries again.
 */
package com.evnolin.android.component.swipe.view.footer;

import com.evnolin.android.component.swipe.view.SwipeLayout;

/**
 * The footer is pulled up like the refresh header; after the last page pulling is switched off
 * until the state is reset.
 */
public class SwipeFooterLoadStrategy extends FooterLoadStrategy {

    public SwipeFooterLoadStrategy(SwipeLayout swipeLayout, boolean autoLoadMore) {
        super(swipeLayout, autoLoadMore);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            triggerLoadMore();
        } else {
            if (mState == STATE_LOADING) {
                mState = STATE_IDLE;
            }
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadSuccess(boolean isLast) {
        mSwipeLayout.setLoadingMore(false);
        mState = isLast ? STATE_NO_MORE : STATE_IDLE;
        showState(mState);
        if (isLast) {
            // With load-more disabled, the isLoadMoreEnabled check in triggerLoadMore also blocks
            // scroll-end loads until onResetState.
            mSwipeLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onLoadFail() {
        mSwipeLayout.setLoadingMore(false);
        // There is no failed state here: going back to idle lets triggerLoadMore run again on the
        // next pull or scroll end.
        mState = STATE_IDLE;
        showState(mState);
    }

    @Override
    public void onResetState() {
        mState = STATE_IDLE;
        showState(mState);
        // Re-enables pulling that onLoadSuccess(true) switched off.
        mSwipeLayout.setLoadMoreEnabled(true);
    }
}
