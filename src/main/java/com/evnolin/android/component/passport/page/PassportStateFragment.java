/*
 * Provides the same Container check, toolbar wrapper and back navigation as the plain passport
 * page base, but for SmartStateFragment pages whose presenter is a SmartStatePresenter. Here the
 * progress dialog is built eagerly at the end of onViewCreated rather than on demand, and there
 * are no step helpers.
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

import com.evnolin.android.arch.base.mvp.SmartStatePresenter;
import com.evnolin.android.arch.base.page.SmartStateFragment;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.Container;
import com.evnolin.android.component.passport.base.ToolbarDelegate;

public abstract class PassportStateFragment<T extends SmartStatePresenter> extends SmartStateFragment<T> {
    private Container mContainer;
    private ToolbarDelegate mToolbarDelegate;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when the host activity does not implement Container, since the toolbar's back
        // action needs its manager.
        if (!(activity instanceof Container)) {
            throw new IllegalStateException("Activity must be impl container");
        }
        mContainer = (Container) activity;
    }

    public Container getContainer(){
        return mContainer;
    }

    public ToolbarDelegate getToolbarDelegate(){
        return mToolbarDelegate;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper becomes the root view, so getView() returns it and id lookups search both
        // the toolbar and the page content.
        View view = inflater.inflate(R.layout.passport_fragment_container, container, false);
        ViewGroup frameLayout = view.findViewById(R.id.passport_content);
        // 将页面内容放入带toolbar的容器中
        frameLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.passport_toolbar);
        // Set before super.onViewCreated so that code running within that call can already use
        // getToolbarDelegate().
        mToolbarDelegate = new ToolbarDelegate(toolbar);
        mToolbarDelegate.showNavigation(
                getActivity(),
                true,
                v -> getContainer().getManager().finish(getActivity())
        );
        super.onViewCreated(view, savedInstanceState);
        // The dialog exists only from this point on, so showProgress and dismissProgress depend on
        // onViewCreated having run.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("请稍后...");
    }

    public void showProgress() {
        mProgressDialog.show();
    }

    public void dismissProgress() {
        mProgressDialog.dismiss();
    }
}
