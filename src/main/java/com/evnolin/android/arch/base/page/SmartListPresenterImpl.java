/*
 * Base presenter for paged lists. Subclasses implement loadData and report the outcome through
 * onDataLoadSuccess or onDataLoadFail, while a ListPageInfo tracks which page is being fetched. A
 * refresh resets the page and a load-more advances it before calling loadData; a load-more retry
 * reloads the same page. Results go to the SmartListView, with one shared LoadMoreVm row appended
 * to non-empty lists while load-more is enabled. start must run before the other methods, because
 * it creates the page info and that row.
 */
package com.evnolin.android.arch.base.page;

import com.evnolin.android.arch.base.model.ListPageInfo;
import com.evnolin.android.arch.base.model.LoadMoreVm;
import com.evnolin.android.arch.base.mvp.SmartListPresenter;
import com.evnolin.android.arch.base.mvp.SmartListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面 Presenter 接口的实现类。
 */
public abstract class SmartListPresenterImpl implements SmartListPresenter {
    private LoadMoreVm mLoadMore;
    /**
     * Set after any result that reaches onDataLoadSuccess, even an empty one, and never cleared.
     * Later first-page failures therefore leave the current view in place instead of showing the
     * fail view.
     */
    private boolean mIsShow;
    protected ListPageInfo mPageInfo;

    /**
     * 加载数据。
     */
    protected abstract void loadData();

    /**
     * 获取进行操作的 View。
     */
    protected abstract SmartListView getView();

    protected void onDataLoadSuccess(List<?> itemList, boolean isLast) {
        if (mPageInfo.isFirstPage()) {
            getView().setRefreshing(false);
        } else {
            getView().setLoadingMore(false);
        }

        if (itemList.size() > 0) {
            getView().showContent();

            // 刷新列表。
            if (mPageInfo.isFirstPage()) {
                getView().refreshList(withLoadMore(itemList));
            } else {
                // For a later page, the start position comes from the page info, and the count is
                // measured on itemList before the load-more row is added.
                int start = mPageInfo.getCurrentPagePosition();
                int count = itemList.size() - start;
                getView().loadMoreList(withLoadMore(itemList), start, count);
            }

            // 更新加载更多状态。
            getView().onLoadMoreSuccess(isLast);
        } else {
            getView().showEmpty();
        }

        mIsShow = true;
    }

    protected void onDataLoadFail() {
        getView().setRefreshing(false);
        getView().setLoadingMore(false);

        if (mPageInfo.isFirstPage()) {
            if (!mIsShow) {
                getView().showLoadFail();
            }
        } else {
            getView().onLoadMoreFail();
        }
    }

    /**
     * 视图加载初始化。
     */
    @Override
    public void start() {
        mLoadMore = new LoadMoreVm();
        mPageInfo = new ListPageInfo();
        getView().showLoading();
        loadData();
    }

    @Override
    public void retryLoad() {
        getView().showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        mPageInfo.resetPageNo();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page number moves forward before loading. onLoadMoreRetry leaves it as is, so a
        // failed page is fetched again rather than skipped.
        mPageInfo.addPageNo();
        loadData();
    }

    @Override
    public void onLoadMoreRetry() {
        loadData();
    }

    public void setItems(List<?> items) {
        getView().setItems(withLoadMore(items));
    }

    public void refreshList(List<?> items) {
        getView().refreshList(withLoadMore(items));
    }

    public void removeItem(List<?> items, int position) {
        // Mutates the caller's list. Removing the last item shows the empty state without updating
        // the adapter.
        items.remove(position);
        if (items.size() > 0) {
            getView().setItems(withLoadMore(items));
            getView().notifyItemRemoved(position);
        } else {
            // 最后一个已删除，显示空状态。
            getView().showEmpty();
        }
    }

    /**
     * 追加加载更多条目。
     */
    private List<Object> withLoadMore(List<?> items) {
        // Copies the list so the caller's list never receives the LoadMoreVm row. An empty list
        // gets no row.
        List<Object> list = new ArrayList<>(items);
        if (getView().isLoadMoreEnable() && items.size() > 0) {
            list.add(mLoadMore);
        }
        return list;
    }
}
