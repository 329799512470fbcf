/*
 * Fragment form of the list page. It inflates the list layout into a container, lays a
 * StateManager over the RecyclerView, wraps that manager's container in a SwipeView, and binds a
 * MultiTypeAdapter whose item binders come from registerProvider. The inflated root is cached in
 * mRootView and returned again on later onCreateView calls, so the state manager and swipe view
 * are built once per fragment instance. Swipe gestures are forwarded to the presenter, and the
 * presenter updates the list and swipe state through the SmartListView methods here.
 */
package com.evnolin.android.arch.base.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
public abstract class SmartListFragment<T extends SmartListPresenter> extends SmartStateFragment<T> implements SmartListView {
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;
    /**
     * Cached root returned by every onCreateView. A non-null value means the view hierarchy, the
     * state manager and the swipe view already exist.
     */
    protected ViewGroup mRootView;
    protected SwipeView mSwipeView;

    @Override
    public int getLayoutId() {
        return R.layout.smart_list;
    }

    protected abstract void registerProvider(MultiTypeAdapter adapter);

    /**
     * The passed view is not used: the state views always wrap mRecyclerView, so onCreateView must
     * set that field before calling this.
     */
    @Override
    protected StateManager.Builder buildStateView(View view) {
        return StateManager.with(mRecyclerView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation only. The content is attached inside the container, then the state
        // manager and the swipe view are built in that order, because the swipe view wraps the
        // manager's container.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.smart_fragment_container, container, false);
            View content = inflater.inflate(getLayoutId(), mRootView, true);
            mRecyclerView = content.findViewById(android.R.id.list);
            // setStateManager stores the manager so the show methods inherited from
            // SmartStateFragment use it. This onCreateView does not call the inherited one, so
            // only this manager is built.
            StateManager manager = buildStateView(content).onClickListener(this).build();
            setStateManager(manager);
            mSwipeView = buildSwipeView(manager.getContainer()).build();
        }

        //把已经存在getView从父控件中移除避免view重复加载错误
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A view can have only one parent, so a cached root still attached from an earlier
        // creation is detached before it is returned.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void initView() {
        // Returns early when the fragment has no view yet, which leaves mAdapter unset.
        if (getView() == null) {
            return;
        }

        // 布局。
        setLayoutManager(mRecyclerView);

        // 适配器。
        mAdapter = new MultiTypeAdapter();
        registerProvider(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        // 刷新。
        if (mSwipeView.getSwipeLayout().getFooterStyle() == 5) {
            mAdapter.register(LoadMoreVm.class, new LoadMoreViewBinder(mSwipeView.getLoadMoreView()));
        }
    }

    @Override
    public SwipeView.Builder buildSwipeView(View stateManagerContainer) {
        return SwipeView.with(stateManagerContainer)
                .onRefresh(() -> getPresenter().onRefresh())
                .onLoadMore(() -> getPresenter().onLoadMore())
                .onLoadRetry(() -> getPresenter().onLoadMoreRetry());
    }

    protected void setLayoutManager(RecyclerView recyclerView) {
        // Uses getActivity() as the context, so the fragment must be attached when this runs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Turning off change animations lets the forced notifyItemRangeChanged in loadMoreList
        // rebind rows in place instead of cross-fading them.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Removes the overscroll effect at the list edges.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void startFirstRefresh() {
        // When showFirstRefresh is false, the presenter refreshes directly without the swipe
        // view's first refresh.
        if (showFirstRefresh()) {
            mSwipeView.startFirstRefresh();
        } else {
            getPresenter().onRefresh();
        }
    }

    @Override
    public boolean showFirstRefresh() {
        return true;
    }


    @Override
    public void refreshList(List<?> itemList) {
        // Full replacement with a rebind of every row, used for first-page results.
        mAdapter.setItems(itemList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreList(List<?> itemList, int curStart, int curCount) {
        // itemList is the full list. Rows beyond the previous count are announced as insertions,
        // and the given range is rebound as changes.
        int oldCount = mAdapter.getItemCount();
        mAdapter.setItems(itemList);
        int newCount = mAdapter.getItemCount();
        // Example: oldCount 21 (20 items plus the load-more row) and newCount 41 give
        // notifyItemRangeInserted(21, 20). No insertion is sent if the list did not grow.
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
        // A retry from the swipe view reaches the presenter's onLoadMoreRetry through the callback
        // set in buildSwipeView.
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
        // Read by the presenter to decide whether to append the LoadMoreVm row.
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
        // Only swaps the backing list. A matching notify call must follow, as the presenter's
        // removeItem does with notifyItemRemoved.
        mAdapter.setItems(itemList);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
