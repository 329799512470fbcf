/*
 * Wraps a SwipeLayout and an optional FooterLoadStrategy behind a small control API, built through
 * the nested Builder. The Builder starts from defaults in GlobalSwipeView, applies its setters,
 * and checks in build that each enabled feature has a header or footer view. It then either moves
 * the target into a new SwipeLayout or uses one that already holds the target. Next it configures
 * the layout and picks a footer strategy from the footer style. Later refresh calls go straight to
 * the layout, while load-state calls go to the strategy and do nothing when load more was disabled
 * at build time.
 */
package com.evnolin.android.component.swipe.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evnolin.android.component.swipe.view.event.OnLoadMoreListener;
import com.evnolin.android.component.swipe.view.event.OnLoadRetryListener;
import com.evnolin.android.component.swipe.view.event.OnRefreshListener;
import com.evnolin.android.component.swipe.view.footer.FooterLoadStrategy;
import com.evnolin.android.component.swipe.view.footer.StateFooterFlowLoadStrategy;
import com.evnolin.android.component.swipe.view.footer.StateFooterOutLoadStrategy;
import com.evnolin.android.component.swipe.view.footer.SwipeFooterLoadStrategy;

public class SwipeView {
    private SwipeLayout mSwipeLayout;
    /**
     * Null whenever the Builder had load more disabled, which is why each load-state method below
     * checks it first.
     */
    private FooterLoadStrategy mFooterLoadStrategy;
    
    // 是否第一次下拉刷新
    private boolean isFirstRefresh = true;
    
    
    /**
     * Reached only through Builder.build, which has already wired the layout and chosen the
     * strategy.
     */
    private SwipeView(SwipeLayout swipeLayout, @Nullable FooterLoadStrategy strategy) {
        mSwipeLayout = swipeLayout;
        mFooterLoadStrategy = strategy;
    }
    
    /**
     * The target needs a parent because build puts a new SwipeLayout into the target's old slot in
     * that parent.
     */
    public static Builder with(@NonNull View targetView) {
        if (targetView.getParent() == null) {
            throw new IllegalArgumentException("view must have a parent");
        }
        
        return new Builder(targetView);
    }
    
    /**
     * The target is looked up inside the given layout by R.id.sv_swipe_target, and nothing is
     * reparented.
     */
    public static Builder in(@NonNull SwipeLayout swipeLayout) {
        return new Builder(swipeLayout);
    }
    
    /**
     * Uses the given view as the target and assumes it already sits inside the layout, so build
     * does not reparent it.
     */
    public static Builder in(@NonNull SwipeLayout swipeLayout, View view) {
        return new Builder(swipeLayout, view);
    }
    
    public void startFirstRefresh() {
        // Waits until just before the next draw, after measure and layout have run, so the header
        // can be shown at its measured size.
        mSwipeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the refresh start once rather than on every
                // frame; returning true lets that frame draw.
                mSwipeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                
                mSwipeLayout.setRefreshing(true);
                
                return true;
            }
        });
    }
    
    public void setRefreshing(boolean refreshing) {
        // Requests a layout after each change in refresh state.
        mSwipeLayout.setRefreshing(refreshing);
    
        mSwipeLayout.requestLayout();
    
        // Only the first call also requests a layout of the target view; later calls skip that
        // step.
        if (isFirstRefresh) {
            mSwipeLayout.getTargetView().requestLayout();
            isFirstRefresh = false;
        }
    }
    
    public void setLoadingMore(boolean loadingMore) {
        if (mFooterLoadStrategy != null) {
            mFooterLoadStrategy.setLoadingMore(loadingMore);
        }
    }
    
    /**
     * The isClearAll flag is passed through unchanged, and the strategy decides what it means.
     */
    public void onLoadSuccess(boolean isClearAll) {
        if (mFooterLoadStrategy != null) {
            mFooterLoadStrategy.onLoadSuccess(isClearAll);
        }
    }
    
    public void onLoadFail() {
        if (mFooterLoadStrategy != null) {
            mFooterLoadStrategy.onLoadFail();
        }
    }
    
    /**
     * Forwards to the strategy's onResetState.
     */
    public void onLoadStateReset() {
        if (mFooterLoadStrategy != null) {
            mFooterLoadStrategy.onResetState();
        }
    }
    
    public void setRefreshEnabled(boolean enable) {
        mSwipeLayout.setRefreshEnabled(enable);
    }
    
    /**
     * Changes only the layout flag; with no strategy built, the load-state methods still do
     * nothing.
     */
    public void setLoadMoreEnable(boolean enable) {
        mSwipeLayout.setLoadMoreEnabled(enable);
    }
    
    public SwipeLayout getSwipeLayout() {
        return mSwipeLayout;
    }
    
    /**
     * 获取加载FooterView，切换状态时，可使用该获取FooterView
     */
    public View getLoadMoreView() {
        return mSwipeLayout.getFooterView();
    }
    
    
    
    /**
     * 用第一个容器替换target在父布局中的位置，依次嵌套其余容器，flag为true时把target加入最后一个容器
     */
    private static void attachContainer(View target, boolean flag, ViewGroup... viewGroups) {
        // This check guards the cast to ViewGroup below.
        if (target.getParent() == null) {
            throw new IllegalArgumentException("target view must be have a parent");
        }
        
        if (viewGroups.length == 0) {
            throw new IllegalArgumentException("at least have one container");
        }
        
        ViewGroup targetViewParent = (ViewGroup) target.getParent();
        // The index is read before removal so the first container can take exactly the target's
        // slot. For example, a target at index 2 is replaced by the container at index 2.
        int index = targetViewParent.indexOfChild(target);
        
        // 将第一个容器作为refresh容器
        if (!targetViewParent.equals(viewGroups[0])) {
            // Swapping before removal gives the container the target's params object, which
            // matches the parent's layout type.
            swapLayoutParams(viewGroups[0], target);
            targetViewParent.removeView(target);
            targetViewParent.addView(viewGroups[0], index);
        } else {
            // When the parent already is the first container, the target is only detached so it
            // can be added again below.
            targetViewParent.removeView(target);
        }
        
        // Each further container is nested in the one before it. After a swap,
        // target.getLayoutParams() returns the first container's former params, and the loop gives
        // those to each nested container. build passes one container, so the loop never runs
        // there.
        for (int i = 1; i < viewGroups.length; i++) {
            // 给容器设置target当前的布局属性
            viewGroups[i].setLayoutParams(target.getLayoutParams());
            viewGroups[i - 1].addView(viewGroups[i]);
        }
    
        // When flag is false the target is left detached, and the caller must place it.
        if (flag) {
            viewGroups[viewGroups.length -1] .addView(target);
        }
        
    }
    
    /**
     * 交换ViewGroup与target的布局属性，target沿用原宽高
     */
    private static void swapLayoutParams(ViewGroup viewGroup, View target) {
        ViewGroup.LayoutParams mLp = viewGroup.getLayoutParams();
        ViewGroup.LayoutParams tLp = target.getLayoutParams();
        
        // A container without params gets match-parent MarginLayoutParams so the target has
        // something to take over.
        if (mLp == null) {
            mLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        
        // The target keeps its own width and height, now held in the container's params object.
        mLp.width = tLp.width;
        mLp.height = tLp.height;
        
        // The container takes the target's original params object, so parent-specific fields such
        // as margins carry over.
        viewGroup.setLayoutParams(tLp);
        target.setLayoutParams(mLp);
    }
    
    public static class Builder {
        private View targetView;
        private View refreshView, loadMoreView;
        private OnRefreshListener refreshListener;
        private OnLoadMoreListener loadMoreListener;
        private OnLoadRetryListener loadRetryListener;
        
        private SwipeLayout swipeLayout;
        
        /**
         * refreshEnable is never read from the global config, so it stays true unless
         * refreshEnable(false) is called.
         */
        private boolean refreshEnable = true, loadMoreEnable = false, isAutoLoadMore = true;
        
        private int headerStyle = SwipeLayout.STYLE_ABOVE, footerStyle = SwipeLayout.STYLE_CLASSIC;
    
        /**
         * Used only by the STYLE_STATE_OUT footer strategy.
         */
        private int loadFinishDisplayMode;
        
        /**
         * When true, build skips attachContainer because the target already sits inside the
         * supplied layout.
         */
        private boolean mIsContainTargetView = false;
        Builder(View targetView) {
            this.targetView = targetView;
            // A new layout is created from the target's context, and build later puts it into the
            // target's place.
            swipeLayout = new SwipeLayout(targetView.getContext());
            
            readGlobalConfig(this.targetView);
        }
        
        Builder(SwipeLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
            // If no child has this id the target is null, and readGlobalConfig fails when a global
            // layout id is set.
            targetView = swipeLayout.findViewById(R.id.sv_swipe_target);
            mIsContainTargetView = true;
            
            readGlobalConfig(targetView);
        }
        Builder(SwipeLayout swipeLayout, View targetView) {
            this.swipeLayout = swipeLayout;
            this.targetView = targetView;
            mIsContainTargetView = true;
    
            readGlobalConfig(this.targetView);
        }
        
        /**
         * Global defaults are read in the constructor, so any setter called afterwards overrides
         * them.
         */
        private void readGlobalConfig(View view) {
            isAutoLoadMore = GlobalSwipeView.getInstance().isAutoLoadMore();
            loadMoreEnable = GlobalSwipeView.getInstance().isLoadMoreEnable();
            headerStyle = GlobalSwipeView.getInstance().getHeaderStyle();
            footerStyle = GlobalSwipeView.getInstance().getFooterStyle();
            loadFinishDisplayMode = GlobalSwipeView.getInstance().getLoadFinishDisplayMode();
            
            // A value of -1 means no global layout is set, and the view stays null unless set
            // through the Builder.
            if (GlobalSwipeView.getInstance().getRefreshLayoutId() != -1) {
                // Inflating against the target's parent without attaching gives layout params
                // built for that parent's type.
                refreshView = LayoutInflater.from(view.getContext()).inflate(GlobalSwipeView.getInstance().getRefreshLayoutId(), (ViewGroup) targetView.getParent(), false);
            }
            
            if (GlobalSwipeView.getInstance().getLoadMoreLayoutId() != -1) {
                loadMoreView = LayoutInflater.from(view.getContext()).inflate(GlobalSwipeView.getInstance().getLoadMoreLayoutId(), (ViewGroup) targetView.getParent(), false);
            }
        }
        
        public Builder refreshView(View view) {
            this.refreshView = view;
            return this;
        }
        
        /**
         * A layout resource passed here replaces any header inflated from the global config.
         */
        public Builder refreshView(@LayoutRes int layoutId) {
            refreshView = LayoutInflater.from(targetView.getContext()).inflate(layoutId, (ViewGroup) targetView.getParent(), false);
            
            return this;
        }
        
        public Builder loadMoreView(View view) {
            this.loadMoreView = view;
            
            return this;
        }
        
        public Builder loadMoreView(@LayoutRes int layoutId) {
            loadMoreView = LayoutInflater.from(targetView.getContext()).inflate(layoutId, (ViewGroup) targetView.getParent(), false);
            return this;
        }
        
        public Builder onRefresh(OnRefreshListener listener) {
            this.refreshListener = listener;
            
            return this;
        }
        
        public Builder onLoadMore(OnLoadMoreListener listener) {
            this.loadMoreListener = listener;
            
            return this;
        }
        
        public Builder onLoadRetry(OnLoadRetryListener listener) {
            this.loadRetryListener = listener;
            
            return this;
        }
        
        public Builder refreshEnable(boolean enable) {
            this.refreshEnable = enable;
            
            return this;
        }
        
        public Builder loadMoreEnable(boolean enable) {
            this.loadMoreEnable = enable;
            
            return this;
        }
        
        /**
         * Read only when build creates a footer strategy.
         */
        public Builder autoLoadMore(boolean enable) {
            this.isAutoLoadMore = enable;
            
            return this;
        }
        
        public Builder headerStyle(int style) {
            headerStyle = style;
            return this;
        }
        
        public Builder footerStyle(int style) {
            footerStyle = style;
            return this;
        }
        
        public Builder loadFinishDisplayMode(int loadFinishDisplayMode) {
            this.loadFinishDisplayMode = loadFinishDisplayMode;
            return this;
        }
        
        public SwipeView build() {
            // 校验设置是否合理
            if (refreshEnable && refreshView == null) {
                throw new IllegalArgumentException("You should set refresh view");
            }
            
            if (loadMoreEnable && loadMoreView == null) {
                throw new IllegalArgumentException("You should set footer view");
            }
            
            // The target is moved only when the Builder created the SwipeLayout itself.
            if (!mIsContainTargetView) {
                attachContainer(targetView, true, swipeLayout);
            }
    
            swipeLayout.setHeaderSwipeStyle(headerStyle);
            swipeLayout.setFooterSwipeStyle(footerStyle);
    
            // A null footer or header is passed on as is when its feature is disabled.
            swipeLayout.setLoadMoreFooterView(loadMoreView);
            swipeLayout.setRefreshHeaderView(refreshView);
            swipeLayout.setTargetView(targetView);
            
            swipeLayout.setRefreshListener(refreshListener);
            swipeLayout.setLoadMoreListener(loadMoreListener);
            
            swipeLayout.setRefreshEnabled(refreshEnable);
            swipeLayout.setLoadMoreEnabled(loadMoreEnable);
            
            // 创建FooterLoadStrategy
            if (loadMoreEnable) {
                // STYLE_STATE_FLOW and STYLE_STATE_OUT each get their own strategy, and every
                // other style gets the swipe-driven strategy. STYLE_STATE_OUT is the only one that
                // is also given the footer view and loadFinishDisplayMode.
                switch (footerStyle) {
                    case SwipeLayout.STYLE_STATE_FLOW:
                        return new SwipeView(swipeLayout, new StateFooterFlowLoadStrategy(swipeLayout, loadRetryListener, isAutoLoadMore));
                    case SwipeLayout.STYLE_STATE_OUT:
                        return new SwipeView(swipeLayout, new StateFooterOutLoadStrategy(swipeLayout, loadMoreView, isAutoLoadMore, loadFinishDisplayMode, loadRetryListener));
                    default:
                        return new SwipeView(swipeLayout, new SwipeFooterLoadStrategy(swipeLayout, isAutoLoadMore));
                }
            }
            
            // With load more disabled no strategy exists, so setLoadingMore, onLoadSuccess,
            // onLoadFail and onLoadStateReset do nothing.
            return new SwipeView(swipeLayout, null);
        }
    }
}
