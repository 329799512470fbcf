/*
 * Switches a screen area between its normal content and placeholder views for the loading,
 * load-failure, empty, no-network and network-found states. A static with or in method picks or
 * creates the container. The Builder then treats the container's existing children as content and
 * fills each unset placeholder from an explicit value, the GlobalStateView registry or a bundled
 * layout, before adding the placeholders to the container. The resulting StateManager keeps one
 * view per state in a map, and each show call makes the chosen state visible and hides every other
 * non-null view. A newly built manager starts on content.
 */
package com.evnolin.android.component.state.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evnolin.android.component.state.view.base.ClickStateView;
import com.evnolin.android.component.state.view.base.GlobalStateView;
import com.evnolin.android.component.state.view.base.StateView;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;
import com.evnolin.android.component.state.view.util.ViewGroupUtil;
import com.evnolin.android.component.state.view.view.ContentView;
import com.evnolin.android.component.state.view.view.DiscoverNetworkView;
import com.evnolin.android.component.state.view.view.EmptyView;
import com.evnolin.android.component.state.view.view.LoadFailView;
import com.evnolin.android.component.state.view.view.LoadingView;
import com.evnolin.android.component.state.view.view.NoNetworkView;
import com.evnolin.android.component.state.view.view.StateLayout;

import java.util.HashMap;
import java.util.Map;

public class StateManager {
    private ViewGroup mContainer;
    /**
     * The Builder path stores all six keys even when a value is null, so a null entry means the
     * state has no view and can never be shown.
     */
    private Map<ViewStateEnum, StateView> mStateViewMap;

    /**
     * Starts with an empty map and no container, so no show call has any effect until entries are
     * supplied through setStateView.
     */
    StateManager() {
        mStateViewMap = new HashMap<>();
    }

    private StateManager(ViewGroup container,
                         StateView contentView,
                         StateView loadingView,
                         StateView loadFailView,
                         StateView emptyView,
                         StateView noNetworkView,
                         StateView discoverNetworkView,
                         OnClickListener listener
    ) {
        mContainer = container;
        mStateViewMap = new HashMap<>();

        mStateViewMap.put(ViewStateEnum.CONTENT, contentView);
        mStateViewMap.put(ViewStateEnum.LOADING, loadingView);
        mStateViewMap.put(ViewStateEnum.LOAD_FAIL, loadFailView);
        mStateViewMap.put(ViewStateEnum.EMPTY, emptyView);
        mStateViewMap.put(ViewStateEnum.NO_NETWORK, noNetworkView);
        mStateViewMap.put(ViewStateEnum.DISCOVER_NETWORK, discoverNetworkView);

        setListener(listener);

        // Hides every non-content view that exists; hide does nothing for views that were never
        // inflated, so untouched stubs stay uninflated.
        showContent();
    }

    private void setListener(OnClickListener listener) {
        for (ViewStateEnum vse : mStateViewMap.keySet()) {
            StateView view = mStateViewMap.get(vse);
            // Only entries that implement ClickStateView receive the listener; null entries and
            // plain state views are skipped.
            if (view != null && view instanceof ClickStateView) {
                ((ClickStateView) view).setListener(listener);
            }
        }
    }

    /**
     * Adds or replaces the view for one state; storing null makes that state a no-op in setState.
     */
    void setStateView(ViewStateEnum state, StateView view) {
        mStateViewMap.put(state, view);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * If the state has no view, the call returns and the current display is left as it is. For
     * example, showNoNetwork with no view set and none registered globally leaves the previous
     * state visible.
     */
    public void setState(ViewStateEnum flag) {
        // find view
        if (mStateViewMap.get(flag) == null) {
            return;
        }

        // update display status
        for (ViewStateEnum key : mStateViewMap.keySet()) {
            // Only one key can match, so the HashMap's unspecified iteration order does not change
            // which view ends up visible.
            if (key == flag) {
                mStateViewMap.get(key).show();
            } else if (mStateViewMap.get(key) != null) {
                mStateViewMap.get(key).hide();
            }
        }
    }

    public void showContent() {
        setState(ViewStateEnum.CONTENT);
    }

    public void showLoading() {
        setState(ViewStateEnum.LOADING);
    }

    public void showLoadFail() {
        setState(ViewStateEnum.LOAD_FAIL);
    }

    public void showEmpty() {
        setState(ViewStateEnum.EMPTY);
    }

    public void showNoNetwork() {
        setState(ViewStateEnum.NO_NETWORK);
    }

    public void showDiscoverNetwork() {
        setState(ViewStateEnum.DISCOVER_NETWORK);
    }

    /**
     * Has the same effect as showDiscoverNetwork.
     */
    public void discoverNetwork() {
        setState(ViewStateEnum.DISCOVER_NETWORK);
    }

    /**
     * Wraps the first child of the activity's view group in a new StateLayout through
     * ViewGroupUtil and builds on that layout, so whatever attachContainer leaves inside it
     * becomes the content.
     */
    public static Builder with(Activity activity) {
        ViewGroup decorView = ViewGroupUtil.getActivityViewGroup(activity);
        View content = decorView.getChildAt(0);
        StateLayout container = new StateLayout(activity);
        ViewGroupUtil.attachContainer(content, true, container);
        return new Builder(container);
    }

    /**
     * Returns null when the fragment is not in a layout or no parent group is found; otherwise the
     * fragment's view is wrapped in a new StateLayout.
     */
    public static Builder with(Fragment fragment) {
        if (!fragment.isInLayout()) {
            return null;
        }
        ViewGroup parent = ViewGroupUtil.getFragmentV4ViewGroup(fragment);
        if (parent != null) {
            // Reading back the child at the fragment view's own index yields that view as a child
            // of parent.
            int index = parent.indexOfChild(fragment.getView());
            View content = parent.getChildAt(index);
            StateLayout container = new StateLayout(fragment.getActivity());
            ViewGroupUtil.attachContainer(content, true, container);
            return new Builder(container);
        } else {
            return null;
        }
    }

    /**
     * Repeats the support-library steps for platform fragments, using the platform fragment's
     * parent lookup.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Builder with(android.app.Fragment fragment) {
        if (!fragment.isInLayout()) {
            return null;
        }
        ViewGroup parent = ViewGroupUtil.getFragmentViewGroup(fragment);
        if (parent != null) {
            int index = parent.indexOfChild(fragment.getView());
            View content = parent.getChildAt(index);
            StateLayout container = new StateLayout(fragment.getActivity());
            ViewGroupUtil.attachContainer(content, true, container);
            return new Builder(container);
        } else {
            return null;
        }
    }

    /**
     * A view that already has a parent goes through the overload with the extra true flag; a
     * detached view goes to the two-argument overload instead.
     */
    public static Builder with(View view) {
        StateLayout container = new StateLayout(view.getContext());
        if (view.getParent() != null) {
            ViewGroupUtil.attachContainer(view, true, container);
        } else {
            ViewGroupUtil.attachContainer(view, container);
        }
        return new Builder(container);
    }

    /**
     * Uses the given layout directly as the container without wrapping it, and its current
     * children become the content.
     */
    public static Builder in(FrameLayout container) {
        return new Builder(container);
    }

    public static Builder in(RelativeLayout container) {
        return new Builder(container);
    }

    /**
     * Collects one view per state and leaves unset ones to be resolved in build. Each setter
     * returns the same builder for chaining, and each layout-id overload constructs that state's
     * view class with the container's context.
     */
    public static class Builder {
        Context mContext;
        ViewGroup mContainer;

        /**
         * Holds every child the container had when the builder was made, so placeholders added
         * later in build are never part of the content.
         */
        ContentView mContentView;
        StateView mLoadingView;
        StateView mLoadFailView;
        StateView mEmptyView;
        StateView mNoNetworkView; // 无网络
        StateView mDiscoverNetworkView;// 发现网络
        OnClickListener mListener;

        Builder(@NonNull ViewGroup container) {
            // Placeholders built from layout ids, from the registry or from bundled defaults all
            // use this context.
            mContext = container.getContext();
            mContainer = container;
            mContentView = new ContentView();
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                mContentView.addView(mContainer.getChildAt(i));
            }
        }

        /**
         * Passing null here, like never calling this method, leaves the loading view to be
         * resolved in build.
         */
        public Builder loading(@Nullable StateView loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        public Builder loading(@LayoutRes int resId) {
            mLoadingView = new LoadingView(mContext, resId);
            return this;
        }

        public Builder loadFail(@NonNull StateView loadFailView) {
            mLoadFailView = loadFailView;
            return this;
        }

        public Builder loadFail(@LayoutRes int resId) {
            mLoadFailView = new LoadFailView(mContext, resId);
            return this;
        }

        public Builder empty(@NonNull StateView emptyView) {
            mEmptyView = emptyView;
            return this;
        }

        public Builder empty(@LayoutRes int resId) {
            mEmptyView = new EmptyView(mContext, resId);
            return this;
        }

        public Builder noNetwork(@NonNull StateView noNetworkView) {
            mNoNetworkView = noNetworkView;
            return this;
        }

        public Builder noNetwork(@LayoutRes int resId) {
            mNoNetworkView = new NoNetworkView(mContext, resId);
            return this;
        }

        public Builder discoverNetwork(@NonNull StateView discoverNetworkView) {
            mDiscoverNetworkView = discoverNetworkView;
            return this;
        }

        public Builder discoverNetwork(@LayoutRes int resId) {
            mDiscoverNetworkView = new DiscoverNetworkView(mContext, resId);
            return this;
        }


        public Builder onClickListener(@Nullable OnClickListener l) {
            mListener = l;
            return this;
        }

        /**
         * Loading, load failure and empty are each resolved in three steps: the view set on the
         * builder, else an instance of the class registered in GlobalStateView, else the bundled
         * default layout.
         */
        public StateManager build() {
            if (mContainer == null) {
                return null;
            }
            if (mContext == null) {
                throw new IllegalArgumentException("Content must not be null");
            }

            if (mLoadingView == null) {// 如果没设置，尝试使用全局区域设置
                mLoadingView = GlobalStateView.getInstance().getStateView(mContext, ViewStateEnum.LOADING);
                if (mLoadingView == null) {// 如果还没有，使用默认
                    mLoadingView = new LoadingView(mContext, R.layout.sv_loading);
                }
            }
            if (mLoadFailView == null) {
                mLoadFailView = GlobalStateView.getInstance().getStateView(mContext, ViewStateEnum.LOAD_FAIL);
                if (mLoadFailView == null) {
                    mLoadFailView = new LoadFailView(mContext, R.layout.sv_load_fail);
                }
            }
            if (mEmptyView == null) {
                mEmptyView = GlobalStateView.getInstance().getStateView(mContext, ViewStateEnum.EMPTY);
                if (mEmptyView == null) {
                    mEmptyView = new EmptyView(mContext, R.layout.sv_empty);
                }
            }
            // These two states have no bundled default, so with nothing set or registered they
            // stay null, are not added to the container, and showing them later does nothing.
            if (mNoNetworkView == null) {
                mNoNetworkView = GlobalStateView.getInstance().getStateView(mContext, ViewStateEnum.NO_NETWORK);
            }
            if (mDiscoverNetworkView == null) {
                mDiscoverNetworkView = GlobalStateView.getInstance().getStateView(mContext, ViewStateEnum.DISCOVER_NETWORK);
            }

            // Each placeholder fills the whole container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // For a view that has not been inflated yet, getView returns its ViewStub, so the stub
            // is added here. When the state is first shown, the stub is replaced in the container
            // by the inflated layout. Placeholders go in after the content children, in this
            // order.
            mContainer.addView(mLoadFailView.getView(), params);
            mContainer.addView(mEmptyView.getView(), params);
            mContainer.addView(mLoadingView.getView(), params);
            if (mNoNetworkView != null) {
                mContainer.addView(mNoNetworkView.getView(), params);
            }
            if (mDiscoverNetworkView != null) {
                mContainer.addView(mDiscoverNetworkView.getView(), params);
            }
            // The constructor hands out the listener and then switches to content.
            return new StateManager(mContainer,
                    mContentView,
                    mLoadingView,
                    mLoadFailView,
                    mEmptyView,
                    mNoNetworkView,
                    mDiscoverNetworkView,
                    mListener
            );
        }
    }
}
