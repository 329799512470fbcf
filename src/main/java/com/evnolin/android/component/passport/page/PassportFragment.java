/*
 * Base for passport pages built on SmartFragment. It requires the host activity to be a Container
 * and wraps the page's own content view in a layout that carries the passport toolbar. The
 * toolbar's navigation button closes the current page through the container's fragment manager.
 * Pages also get a lazily created progress dialog, plus helpers that pop either one page or a
 * whole multi-step sequence.
 */
package com.evnolin.android.component.passport.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.page.SmartFragment;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.Container;
import com.evnolin.android.component.passport.base.ToolbarDelegate;

public abstract class PassportFragment<T extends SmartPresenter> extends SmartFragment<T> {
    private Container mContainer;
    private ToolbarDelegate mToolbarDelegate;
    private ProgressDialog mProgressDialog;

    /**
     * Fails fast if the host is not a Container, because navigation and the toolbar's back action
     * both go through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Container)) {
            throw new IllegalStateException("Activity must be impl container");
        }
        mContainer = (Container) activity;
    }

    public Container getContainer() {
        return mContainer;
    }

    public ToolbarDelegate getToolbarDelegate() {
        return mToolbarDelegate;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer layout, not the page content, is returned as the fragment's root, so getView()
        // returns the wrapper.
        View content = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.passport_fragment_container, container, false);
        ViewGroup frameLayout = view.findViewById(R.id.passport_content);
        // 将页面内容放入带toolbar的容器中
        frameLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.passport_toolbar);
        // The delegate is built before super.onViewCreated, so anything running inside that call
        // already has it; before this point getToolbarDelegate() returns null.
        mToolbarDelegate = new ToolbarDelegate(toolbar);
        mToolbarDelegate.showNavigation(
                getActivity(),
                true,
                v -> getContainer().getManager().finish(getActivity())
        );
        super.onViewCreated(view, savedInstanceState);
    }

    public void showProgress() {
        getProgressDialog().show();
    }

    public void dismissProgress() {
        getProgressDialog().dismiss();
    }

    /**
     * 从第一页到本页面一共有多少步，就调用结束多少页面
     */
    public void completeStep() {
        // Defaults to one pop when there are no arguments or no back_stack_num. For example,
        // back_stack_num 3 means three finish calls, which close this page and the two opened
        // before it.
        int step = 1;
        if (getArguments() != null) {
            step = getArguments().getInt("back_stack_num", 1);
        }
        for (int i = 0; i < step; i++) {
            getContainer().getManager().finish(getActivity());
        }
    }

    public void back() {
        getContainer().getManager().finish(getActivity());
    }

    public ProgressDialog getProgressDialog() {
        // Created on first use and reused afterwards. It needs a Context, so call this only while
        // the fragment is attached.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍后...");
        }
        return mProgressDialog;
    }
}
