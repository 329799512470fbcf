/*
 * Base activity that creates the presenter, sets the layout and wires the presenter, child views
 * and app-wide hooks in a fixed order during onCreate, then undoes that wiring in onDestroy.
 * Lifecycle hooks from the application object are told before creation, after the content view is
 * set and after post-create. The fragment callback, if configured, is attached to this activity's
 * fragment manager. Each touch event reaching dispatchTouchEvent is passed to the app's touch
 * listener, if one is set, after normal dispatch.
 */
package com.evnolin.android.arch.base.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.evnolin.android.arch.base.app.Smart;
import com.evnolin.android.arch.base.bus.SmartBus;
import com.evnolin.android.arch.base.event.SmartActivityLifecycle;
import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.page.child.SmartChildView;
import com.evnolin.android.arch.base.page.child.SmartChildViewDelegate;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

/**
 * SmartActivity，实现功能参考：
 * <p>
 * 自动注入Presenter {@link #createPresenter()}
 * <p>
 * 业务层的Activity继承此基类之后，不需要自己使用EventBus进行注册和反注册，只需要在业务层使用注解方式进行注入即可
 * <p>
 * 拦截每个Activity的dispatchTouchEvent
 */
public abstract class SmartActivity<T extends SmartPresenter> extends AppCompatActivity implements SmartPageLifecycle<T> {
    @Nullable
    private T mPresenter;
    @Nullable
    private SmartChildViewDelegate mChildViewDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Runs before super.onCreate, ahead of any view or presenter setup.
        if (Smart.getApp().getActivityLifecycles() != null) {
            for (SmartActivityLifecycle activityLifecycle : Smart.getApp().getActivityLifecycles()) {
                activityLifecycle.onBeforeCreate(this, savedInstanceState);
            }
        }
        super.onCreate(savedInstanceState);

        // The presenter is created before the layout, so initView and the hooks can already reach
        // it through getPresenter.
        mPresenter = createPresenter();
        // 有布局时才设置布局
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            afterSetContentView();

            if (Smart.getApp().getActivityLifecycles() != null) {
                for (SmartActivityLifecycle activityLifecycle : Smart.getApp().getActivityLifecycles()) {
                    activityLifecycle.afterSetContentView(this, savedInstanceState);
                }
            }

            initView();
        }
        registerEvent();
        if (mPresenter != null) {
            // The presenter is registered on SmartBus and added as a lifecycle observer; both are
            // reversed in onDestroy.
            SmartBus.get().register(mPresenter);
            getLifecycle().addObserver(mPresenter);
        }

        List<SmartChildView> childViews = getChildViews();

        if (childViews != null) {
            mChildViewDelegate = new SmartChildViewDelegate(childViews);
            // Child views get the window's decor view as their root, together with this activity's
            // lifecycle.
            mChildViewDelegate.init(getWindow().getDecorView(), getLifecycle());
        }

        // 配置了Fragment生命周期监听的情况下，才注册
        if (Smart.getApp().getFragmentLifecycle() != null) {
            // The true flag also registers the callbacks for fragments nested in child fragment
            // managers.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    Smart.getApp().getFragmentLifecycle(), true);
        }

        // start runs last, after the presenter and child views are fully wired.
        if (mPresenter != null) {
            mPresenter.start();
        }

        if (mChildViewDelegate != null) {
            mChildViewDelegate.start();
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);

        if (Smart.getApp().getActivityLifecycles() != null) {
            for (SmartActivityLifecycle activityLifecycle : Smart.getApp().getActivityLifecycles()) {
                activityLifecycle.onActivityPostCreated(this, savedInstanceState);
            }
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (Smart.getApp().getActivityLifecycles() != null) {
            for (SmartActivityLifecycle activityLifecycle : Smart.getApp().getActivityLifecycles()) {
                activityLifecycle.onActivityPostCreated(this, savedInstanceState);
            }
        }
    }

    @Nullable
    @Override
    public T getPresenter() {
        return mPresenter;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    protected void afterSetContentView() {
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 让调用该方法的代码支持AutoDispose按生命周期自动解绑
     */
    public <T> AutoDisposeConverter<T> autoDispose() {
        // AndroidLifecycleScopeProvider ends a subscription at the lifecycle event matching the
        // one where it started, such as onDestroy for one made in onCreate; this method's T is
        // independent of the presenter type.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    /**
     * 页面注册的子视图List
     */
    @Nullable
    @Override
    public List<SmartChildView> getChildViews() {
        return null;
    }

    /**
     * 拦截触摸事件，交给触摸事件监听处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first so the listener receives whether the view hierarchy consumed the event;
        // the listener cannot change that result.
        boolean isDispatch = super.dispatchTouchEvent(event);

        if (Smart.getApp().getTouchEventListener() != null) {
            Smart.getApp().getTouchEventListener().dispatchTouchEvent(this, event, isDispatch);
        }
        return isDispatch;
    }

    @Override
    protected void onDestroy() {
        // Child views are torn down before super.onDestroy, the reverse of their setup order.
        if (mChildViewDelegate != null) {
            mChildViewDelegate.destroy(getLifecycle());
        }

        super.onDestroy();
        unregisterEvent();
        if (mPresenter != null) {
            SmartBus.get().unregister(mPresenter);
            getLifecycle().removeObserver(mPresenter);
        }

        if (Smart.getApp().getFragmentLifecycle() != null) {
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(
                    Smart.getApp().getFragmentLifecycle());
        }

        // Clearing the fields makes getPresenter return null after destruction.
        mPresenter = null;
        mChildViewDelegate = null;
    }
}
