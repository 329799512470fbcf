/*
 * Drives a load-more view that the list owns rather than the layout, so the base class's scroll
 * watching is turned off and loads start from that view instead. The view carries an
 * OnLoadMoreListener in its tag, which starts a load only when auto load more is on. It also has a
 * click handler that retries after a failure and otherwise starts a load. showState writes the
 * state text when the view is a TextView and sets its visibility from loadFinishDisplayMode.
 */
package com.evnolin.android.component.swipe.view.footer;

import android.view.View;

import com.evnolin.android.component.swipe.view.R;
import com.evnolin.android.component.swipe.view.SwipeLayout;
import com.evnolin.android.component.swipe.view.event.OnLoadMoreListener;
import com.evnolin.android.component.swipe.view.event.OnLoadRetryListener;

/**
 * The footer is not in the SwipeLayout: the list shows it as its last row, and binding that row
 * (com.swipe.view.style.state.StateViewHolder) starts the next load. loadFinishDisplayMode 1 hides
 * the row after the last page; 0 shows "no more".
 */
public class StateFooterOutLoadStrategy extends FooterLoadStrategy {
    private final View mLoadMoreView;
    private final int mLoadFinishDisplayMode;
    private final OnLoadRetryListener mRetryListener;

    public StateFooterOutLoadStrategy(SwipeLayout swipeLayout, View loadMoreView, boolean autoLoadMore,
                                      int loadFinishDisplayMode, OnLoadRetryListener retryListener) {
        // Passes false so the base class never attaches a scroll listener; autoLoadMore survives
        // only inside the tag lambda below.
        super(swipeLayout, false);
        mLoadMoreView = loadMoreView;
        mLoadFinishDisplayMode = loadFinishDisplayMode;
        mRetryListener = retryListener;
        // the row asks for the next page when it is bound (auto) or tapped
        OnLoadMoreListener trigger = () -> {
            if (autoLoadMore) {
                triggerLoadMore();
            }
        };
        // Whoever binds the row reads the listener from this tag key; with autoLoadMore false the
        // call does nothing, so loading waits for a tap.
        loadMoreView.setTag(R.id.sv_swipe_footer, trigger);
        loadMoreView.setOnClickListener(v -> {
            // After a failure, a tap retries through the listener instead of triggerLoadMore,
            // because triggerLoadMore only acts from idle.
            if (mState == STATE_FAIL) {
                mState = STATE_LOADING;
                showState(mState);
                if (mRetryListener != null) {
                    mRetryListener.onLoadRetry();
                }
            } else {
                // In idle this starts a load even when autoLoadMore is off; in loading or no-more,
                // triggerLoadMore does nothing, so extra taps are ignored.
                triggerLoadMore();
            }
        });
        showState(mState);
    }

    @Override
    protected void showState(int state) {
        if (mLoadMoreView instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) mLoadMoreView;
            switch (state) {
                case STATE_LOADING:
                    text.setText("正在加载…");
                    break;
                case STATE_FAIL:
                    text.setText("加载失败，点击重试");
                    break;
                case STATE_NO_MORE:
                    text.setText("没有更多了");
                    break;
                default:
                    text.setText("点击加载更多");
                    break;
            }
        }
        // Mode 1 with no-more hides the row (GONE); mode 0, or any other state, keeps it visible.
        // For example, with mode 1, onLoadSuccess(true) hides the row and a later onResetState
        // shows it again.
        mLoadMoreView.setVisibility(state == STATE_NO_MORE && mLoadFinishDisplayMode == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            triggerLoadMore();
        } else {
            mSwipeLayout.setLoadingMore(false);
            // Cancelling leaves a failed or no-more state as it is.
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
