/*
 * Base dialog fragment that gives a page a presenter and optional child views. The presenter is
 * created and hooked to the event bus and the fragment lifecycle on attach. When the view is
 * created, the fragment sets up its own view and events, then the child views, then starts the
 * presenter and finally the children. On detach the children are torn down first and the presenter
 * is unhooked last.
 */
package com.evnolin.android.arch.base.page.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.bus.SmartBus;
import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.page.SmartPageLifecycle;
import com.evnolin.android.arch.base.page.child.SmartChildView;
import com.evnolin.android.arch.base.page.child.SmartChildViewDelegate;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public abstract class SmartDialogFragment<T extends SmartPresenter> extends DialogFragment implements SmartPageLifecycle<T> {
    @Nullable
    private T mPresenter;
    @Nullable
    private SmartChildViewDelegate mChildViewDelegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach rather than with the view, so the same presenter survives view
        // recreation while the fragment stays attached.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            SmartBus.get().register(mPresenter);
            getLifecycle().addObserver(mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化并事件注册
        initView();
        registerEvent();
        // 初始化子View
        List<SmartChildView> childViewList = getChildViews();
        // If the view is created again while the fragment is still attached, the old children are
        // torn down first so their presenters are not registered twice.
        if (mChildViewDelegate != null) {
            mChildViewDelegate.destroy(getLifecycle());
            mChildViewDelegate = null;
        }
        if (childViewList != null) {
            mChildViewDelegate = new SmartChildViewDelegate(childViewList);
            mChildViewDelegate.init(view, getLifecycle());
        }
        // Presenter 启动
        if (mPresenter != null) {
            // Started only after the children are initialised, so their views and events exist
            // when the page presenter begins.
            mPresenter.start();
        }
        // 子View启动
        if (mChildViewDelegate != null) {
            mChildViewDelegate.start();
        }
    }

    @Nullable
    @Override
    public List<SmartChildView> getChildViews() {
        // The default null means no child delegate is created.
        return null;
    }

    @Nullable
    @Override
    public T getPresenter() {
        return mPresenter;
    }

    public <T> AutoDisposeConverter<T> autoDispose() {
        // Streams converted with this are disposed at the fragment lifecycle event matching the
        // one in which they were subscribed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    public void onDetach() {
        // 子View注销
        if (mChildViewDelegate != null) {
            mChildViewDelegate.destroy(getLifecycle());
        }
        super.onDetach();
        // 事件注销
        unregisterEvent();
        if (mPresenter != null) {
            SmartBus.get().unregister(mPresenter);
            getLifecycle().removeObserver(mPresenter);
        }
    }
}
