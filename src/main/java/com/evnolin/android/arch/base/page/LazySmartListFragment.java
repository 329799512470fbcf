/*
 * Defers a list fragment's view setup until the fragment becomes visible to the user, as in a
 * ViewPager. onCreateView records whether the fragment is already visible. If it is, onViewCreated
 * runs the parent setup at once; otherwise it keeps the saved state and shows loading. A later
 * visible hint, arriving once the view exists, runs the parent onViewCreated with the stored view
 * and state.
 */
package com.evnolin.android.arch.base.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.mvp.SmartListPresenter;

/**
 * 支持SwipeView的页面加载，具备懒加载功能
 */
public abstract class LazySmartListFragment<T extends SmartListPresenter> extends SmartListFragment<T> {
    private boolean mIsInit = false;
    private boolean mIsCreateView = false;
    private Bundle mSavedInstanceState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 当Fragment在ViewPager最初加载时调用一次此方法
        mIsInit = getUserVisibleHint();
        mIsCreateView = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (mIsInit) {
            super.onViewCreated(view, savedInstanceState);
            return;
        }
        mSavedInstanceState = savedInstanceState;
        showLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Proceeds only when visible, not yet set up and a view exists; a hint that arrives before
        // onCreateView or after onDestroyView is ignored.
        if (!(isVisibleToUser && !mIsInit && mIsCreateView)) {
            return;
        }
        mIsInit = true;
        // 左右滑动时加载View时调用
        lazyViewCreated();
    }

    @Override
    public void onDestroyView() {
        mIsCreateView = false;
        super.onDestroyView();
    }

    private void lazyViewCreated() {
        super.onViewCreated(getView(), mSavedInstanceState);
    }
}
