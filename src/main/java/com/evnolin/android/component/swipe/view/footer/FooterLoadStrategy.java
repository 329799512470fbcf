package com.evnolin.android.component.swipe.view.footer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnolin.android.component.swipe.view.SwipeLayout;

/**
 * How the load-more footer of a SwipeView behaves. All strategies keep a load state and, with auto
 * load more, start loading when the target list is scrolled to its end.
 */
public abstract class FooterLoadStrategy {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_FAIL = 2;
    protected static final int STATE_NO_MORE = 3;

    protected final SwipeLayout mSwipeLayout;
    protected final boolean mAutoLoadMore;
    protected int mState = STATE_IDLE;

    protected FooterLoadStrategy(SwipeLayout swipeLayout, boolean autoLoadMore) {
        mSwipeLayout = swipeLayout;
        mAutoLoadMore = autoLoadMore;
        if (autoLoadMore) {
            watchScrollEnd(swipeLayout.getTargetView());
        }
    }

    public abstract void setLoadingMore(boolean loadingMore);

    /**
     * @param isLast the page just loaded was the last one
     */
    public abstract void onLoadSuccess(boolean isLast);

    public abstract void onLoadFail();

    public abstract void onResetState();

    /**
     * Starts a load when idle and load more is on.
     */
    protected void triggerLoadMore() {
        if (mState == STATE_IDLE && mSwipeLayout.isLoadMoreEnabled() && !mSwipeLayout.isRefreshing()
                && !mSwipeLayout.isLoadingMore()) {
            mState = STATE_LOADING;
            showState(mState);
            mSwipeLayout.setLoadingMore(true);
        }
    }

    /**
     * Writes the state into the footer when it is a TextView (the default footer is one).
     */
    protected void showState(int state) {
        View footer = mSwipeLayout.getFooterView();
        if (!(footer instanceof TextView)) {
            return;
        }
        TextView text = (TextView) footer;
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
                text.setText("上拉加载更多");
                break;
        }
    }

    private void watchScrollEnd(View target) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        onScrollEnd();
                    }
                }
            });
        } else if (target != null && android.os.Build.VERSION.SDK_INT >= 23) {
            target.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    onScrollEnd();
                }
            });
        }
    }

    /**
     * The target list reached its end.
     */
    protected void onScrollEnd() {
        triggerLoadMore();
    }
}
