/*
 * Base activity for a paged list screen. It binds a vertical RecyclerView to a MultiTypeAdapter,
 * lays a StateManager over that list for the loading, empty and failure views, and wraps the
 * manager's container in a SwipeView for pull-to-refresh and load-more. Swipe gestures go to the
 * presenter's onRefresh, onLoadMore and onLoadMoreRetry. The presenter drives the screen back
 * through the SmartListView methods here, which delegate to the adapter or the SwipeView.
 * Subclasses supply item binders through registerProvider. initView uses mRecyclerView and
 * getStateManager(), so it needs buildStateView to have run first.
 */
package com.evnolin.android.arch.base.page;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.evnolin.android.arch.base.R;
import com.evnolin.android.arch.base.model.LoadMoreVm;
import com.evnolin.android.arch.base.mvp.SmartListPresenter;
import com.evnolin.android.arch.base.mvp.SmartListView;
import com.evnolin.android.arch.base.viewbinder.LoadMoreViewBinder;
import com.evnolin.android.component.state.view.StateManager;
import com.evnolin.android.component.swipe.view.SwipeView;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 具备 StateManager、SwipeView 的列表页面。
 */
public abstract class SmartListActivity<T extends SmartListPresenter> extends SmartStateActivity<T> implements SmartListView {
    /**
     * Assigned in buildStateView, so it is null until the state manager has been built.
     */
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;
    /**
     * Built in initView. The refresh and load-more methods below all dereference it, so none of
     * them may be called before initView.
     */
    protected SwipeView mSwipeView;

    @Override
    public int getLayoutId() {
        return R.layout.smart_list;
    }

    /**
     * Called once in initView with the new adapter, before the adapter is attached to the list;
     * subclasses register their item types and binders here.
     */
    protected abstract void registerProvider(MultiTypeAdapter adapter);

    @Override
    protected StateManager.Builder buildStateView() {
        // Setting the field here is what gives initView its list; the state views are then laid
        // over the RecyclerView itself.
        mRecyclerView = findViewById(android.R.id.list);
        return StateManager.with(mRecyclerView);
    }

    @Override
    public void initView() {
        // 布局。
        setLayoutManager(mRecyclerView);

        // 适配器。
        mAdapter = new MultiTypeAdapter();
        registerProvider(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        // 刷新。
        mSwipeView = buildSwipeView(getStateManager().getContainer()).build();
        // A binder for the LoadMoreVm row, which the presenter appends to non-empty lists, is
        // registered only when load-more is enabled and the footer style equals 5.
        if (mSwipeView.getSwipeLayout().isLoadMoreEnabled() && mSwipeView.getSwipeLayout().getFooterStyle() == 5) {
            mAdapter.register(LoadMoreVm.class, new LoadMoreViewBinder(mSwipeView.getLoadMoreView()));
        }
    }

    @Override
    public SwipeView.Builder buildSwipeView(View stateManagerContainer) {
        // Built on the state manager's container, so the swipe view wraps the whole state area.
        // Each gesture callback goes straight to the presenter.
        return SwipeView.with(stateManagerContainer)
                .onRefresh(() -> getPresenter().onRefresh())
                .onLoadMore(() -> getPresenter().onLoadMore())
                .onLoadRetry(() -> getPresenter().onLoadMoreRetry());
    }

    protected void setLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turning off change animations makes notifyItemChanged and notifyItemRangeChanged rebind
        // rows in place instead of cross-fading them, which matters for the forced row refresh in
        // loadMoreList.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void startFirstRefresh() {
        // When showFirstRefresh is false, the presenter is asked to refresh directly without going
        // through the swipe view.
        if (showFirstRefresh()) {
            mSwipeView.startFirstRefresh();
        } else {
            getPresenter().onRefresh();
        }
    }

    @Override
    public boolean showFirstRefresh() {
        // Subclasses override this to return false and skip the swipe view's first refresh.
        return true;
    }


    @Override
    public void refreshList(List<?> itemList) {
        // Full replacement: the adapter gets the new list and every row is rebound. The presenter
        // uses this for first-page results.
        mAdapter.setItems(itemList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreList(List<?> itemList, int curStart, int curCount) {
        // itemList is the full list including earlier pages. Rows beyond the previous count are
        // announced as insertions, and the rows from curStart to curStart + curCount - 1 are rebound.
        int oldCount = mAdapter.getItemCount();
        mAdapter.setItems(itemList);
        int newCount = mAdapter.getItemCount();
        // Example: 20 items plus the load-more row give oldCount 21. A second page of 20 gives
        // newCount 41, so notifyItemRangeInserted(21, 20) is sent. A list that did not grow sends
        // no insertion.
        if (newCount > oldCount) {
            mAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
        }
        // 强制刷新加载更多条目。
        mAdapter.notifyItemRangeChanged(curStart, curCount);
    }


    @Override
    public void registerEvent() {
    }

    @Override
    public void unregisterEvent() {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeView.setRefreshing(refreshing);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        mSwipeView.setLoadingMore(loadingMore);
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
    public void onLoadMoreFail() {
        // Reports the failed load-more to the swipe view. A retry from the swipe view reaches the
        // presenter's onLoadMoreRetry through the callback set in buildSwipeView.
        mSwipeView.onLoadFail();
    }

    @Override
    public void onLoadMoreRest() {
        mSwipeView.onLoadStateReset();
    }

    @Override
    public void onLoadMoreSuccess(boolean isLast) {
        // isLast is passed through unchanged from the presenter's onDataLoadSuccess.
        mSwipeView.onLoadSuccess(isLast);
    }

    @Override
    public boolean isRefreshEnable() {
        return mSwipeView.getSwipeLayout().isRefreshEnabled();
    }

    @Override
    public boolean isLoadMoreEnable() {
        // The presenter reads this to decide whether to append the LoadMoreVm row.
        return mSwipeView.getSwipeLayout().isLoadMoreEnabled();
    }

    @Override
    public void notifyItemChanged(int curIndex) {
        mAdapter.notifyItemChanged(curIndex);
    }

    @Override
    public void notifyItemRangeChanged(int curStart, int curCount) {
        mAdapter.notifyItemRangeChanged(curStart, curCount);
    }

    @Override
    public void notifyItemChanged(int curIndex, @Nullable Object payload) {
        mAdapter.notifyItemChanged(curIndex, payload);
    }

    @Override
    public void notifyItemRangeChanged(int curStart, int curCount, @Nullable Object payload) {
        mAdapter.notifyItemRangeChanged(curStart, curCount, payload);
    }

    @Override
    public void notifyItemInserted(int curIndex) {
        mAdapter.notifyItemInserted(curIndex);
    }

    @Override
    public void notifyItemRangeInserted(int curStart, int curCount) {
        mAdapter.notifyItemRangeInserted(curStart, curCount);
    }

    @Override
    public void notifyItemRemoved(int curIndex) {
        mAdapter.notifyItemRemoved(curIndex);
    }

    @Override
    public void notifyItemRangeRemoved(int curStart, int curCount) {
        mAdapter.notifyItemRangeRemoved(curStart, curCount);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<?> itemList) {
        // Only swaps the backing list. The caller must send the matching notify call, as the
        // presenter's removeItem does with notifyItemRemoved.
        mAdapter.setItems(itemList);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
