/*
 * Contract for a list page built on the state view. It receives refreshed or appended items,
 * drives the refresh and load-more indicators and their enabled flags, and exposes item-change
 * notifications named after RecyclerView.Adapter's methods, along with the adapter itself.
 */
package com.evnolin.android.arch.base.mvp;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnolin.android.component.swipe.view.SwipeView;

import java.util.List;

/**
 * SmartListView
 */
public interface SmartListView extends SmartStateView {
    /**
     * 刷新数据//有刷新视图的话刷新它
     */
    void refreshList(List<?> items);

    void setRefreshing(boolean isRefreshing);

    /**
     * 加载更多时的视图状态
     */
    void setLoadingMore(boolean isLoadingMore);

    SwipeView.Builder buildSwipeView(View stateContentView);

    /**
     * 列表加载更多数据
     */
    void loadMoreList(List<?> items, int startIndex, int pageSize);

    void onLoadMoreSuccess(boolean pageCanLoadMore);

    void onLoadMoreFail();

    void onLoadMoreRest();

    void setLoadMoreEnable(boolean enable);

    void setRefreshEnable(boolean enable);

    void notifyDataSetChanged();

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void notifyItemInserted(int position);

    void notifyItemRangeChanged(int positionStart, int itemCount);

    void notifyItemRangeChanged(int positionStart, int itemCount,
                                @Nullable Object payload);

    void notifyItemChanged(int position);

    void notifyItemChanged(int position, @Nullable Object payload);

    void notifyItemRemoved(int position);

    void notifyItemRangeRemoved(int positionStart, int itemCount);

    boolean isLoadMoreEnable();

    boolean isRefreshEnable();

    void setItems(List<?> items);

    RecyclerView.Adapter getAdapter();

    /**
     * Fragment 每次可见时刷新
     */
    boolean showFirstRefresh();

    void startFirstRefresh();
}
