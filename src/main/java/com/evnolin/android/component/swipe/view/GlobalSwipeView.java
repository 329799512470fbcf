/*
 * Process-wide singleton holding the defaults SwipeView builders read. Every setter returns the
 * instance, so calls chain, as in
 * getInstance().setLoadMoreEnable(true).setFooterStyle(SwipeLayout.STYLE_STATE_OUT). Values are
 * stored unchecked, so a style must be one of the SwipeLayout STYLE_ constants.
 */
package com.evnolin.android.component.swipe.view;

import android.support.annotation.LayoutRes;

/**
 * App-wide defaults that every SwipeView.Builder starts from. A layout id of -1 means none.
 */
public class GlobalSwipeView {
    private static final GlobalSwipeView sInstance = new GlobalSwipeView();

    /**
     * Auto load more starts on, while load more itself starts off, so a builder gets no footer
     * loading unless it enables it.
     */
    private boolean mAutoLoadMore = true;
    private boolean mLoadMoreEnable = false;
    private int mHeaderStyle = SwipeLayout.STYLE_CLASSIC;
    private int mFooterStyle = SwipeLayout.STYLE_CLASSIC;
    /**
     * Starts at 0: the footer row keeps showing its finished state.
     */
    private int mLoadFinishDisplayMode = 0;
    /**
     * The default header and footer layouts come from the app's own resources, so setting -1 is
     * the only way to drop them.
     */
    private int mRefreshLayoutId = com.telnovel.game.R.layout.sv_refresh_header;
    private int mLoadMoreLayoutId = com.telnovel.game.R.layout.sv_load_more_footer;

    public static GlobalSwipeView getInstance() {
        return sInstance;
    }

    public boolean isAutoLoadMore() {
        return mAutoLoadMore;
    }

    public GlobalSwipeView setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        return this;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public GlobalSwipeView setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        return this;
    }

    public int getHeaderStyle() {
        return mHeaderStyle;
    }

    public GlobalSwipeView setHeaderStyle(int style) {
        mHeaderStyle = style;
        return this;
    }

    public int getFooterStyle() {
        return mFooterStyle;
    }

    public GlobalSwipeView setFooterStyle(int style) {
        mFooterStyle = style;
        return this;
    }

    /**
     * For the out-of-list footer (style 5): 0 keeps the footer row showing "no more" when the last
     * page is loaded, 1 hides it.
     */
    public int getLoadFinishDisplayMode() {
        return mLoadFinishDisplayMode;
    }

    public GlobalSwipeView setLoadFinishDisplayMode(int mode) {
        mLoadFinishDisplayMode = mode;
        return this;
    }

    public int getRefreshLayoutId() {
        return mRefreshLayoutId;
    }

    /**
     * The id is stored as given; -1 means no header layout.
     */
    public GlobalSwipeView setRefreshLayoutId(@LayoutRes int layoutId) {
        mRefreshLayoutId = layoutId;
        return this;
    }

    public int getLoadMoreLayoutId() {
        return mLoadMoreLayoutId;
    }

    public GlobalSwipeView setLoadMoreLayoutId(@LayoutRes int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }
}
