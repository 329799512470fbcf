/*
 * Base fragment that creates its presenter on attach and inflates the layout. On each view
 * creation it runs initView, registers events, rebuilds the child-view delegate, and starts the
 * presenter and child views. Hidden-state changes are forwarded to the app-wide fragment callback,
 * and onDetach tears down the delegate, events and presenter registrations.
 */
package com.evnolin.android.arch.base.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.app.Smart;
import com.evnolin.android.arch.base.bus.SmartBus;
import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.page.child.SmartChildView;
import com.evnolin.android.arch.base.page.child.SmartChildViewDelegate;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

/**
 * SmartFragment，实现功能参考：
 * <p>
 * 自动注入Presenter {@link #createPresenter()}
 * <p>
 * 拦截Fragment页面的显示和隐藏
 * <p>
 * 业务层的Fragment继承此基类之后，不需要自己使用EventBus进行注册和反注册，只需要在业务层使用注解方式进行注入即可
 */
public abstract class SmartFragment<T extends SmartPresenter> extends Fragment implements SmartPageLifecycle<T> {
    @Nullable
    private T mPresenter;
    @Nullable
    private SmartChildViewDelegate mChildViewDelegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created at attach, before any view exists, so the same presenter persists across view
        // recreation until onDetach unregisters it.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            SmartBus.get().register(mPresenter);
            getLifecycle().addObserver(mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false leaves attaching the inflated view to the container to the fragment manager.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        registerEvent();

        List<SmartChildView> childViews = getChildViews();

        // onViewCreated can run again when the view is recreated, so the delegate bound to the old
        // view is destroyed before a new one is built.
        if (mChildViewDelegate != null) {
            mChildViewDelegate.destroy(getLifecycle());
            mChildViewDelegate = null;
        }

        if (childViews != null) {
            mChildViewDelegate = new SmartChildViewDelegate(childViews);
            mChildViewDelegate.init(view, getLifecycle());
        }

        // start is called on every view creation, not only the first.
        if (mPresenter != null) {
            mPresenter.start();
        }

        if (mChildViewDelegate != null) {
            mChildViewDelegate.start();
        }
    }

    @Nullable
    @Override
    public T getPresenter() {
        return mPresenter;
    }

    public <T> AutoDisposeConverter<T> autoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    /**
     * 页面显示或隐藏方法
     *
     * @param hidden true--->隐藏 false---->显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Returns quietly when no application object or fragment callback is configured.
        if (Smart.getApp() == null || Smart.getApp().getFragmentLifecycle() == null) {
            return;
        }

        Smart.getApp().getFragmentLifecycle().onFragmentHiddenChanged(
                getFragmentManager(), this, getContext());
    }

    @Override
    public void onDetach() {
        // The delegate is destroyed before super.onDetach, then events and presenter registrations
        // are undone.
        if (mChildViewDelegate != null) {
            mChildViewDelegate.destroy(getLifecycle());
        }

        super.onDetach();
        unregisterEvent();
        if (mPresenter != null) {
            SmartBus.get().unregister(mPresenter);
            getLifecycle().removeObserver(mPresenter);
        }

    }

    @Nullable
    @Override
    public List<SmartChildView> getChildViews() {
        // Returning null means no child-view delegate is created.
        return null;
    }
}
