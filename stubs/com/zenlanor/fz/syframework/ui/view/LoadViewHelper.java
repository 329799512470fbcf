// Stand-in for the SYFramework of com.zenlanor (not served by any registry): shows one of
// loading / content / empty / error in the container of a loadable screen. A tap on the error
// view asks the retriable (the screen) to load again.
package com.zenlanor.fz.syframework.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;

public class LoadViewHelper {

    /** The screen that loads again after an error. */
    public interface IRetriable {
        void errorRetry();
    }

    protected IRetriable retriable;
    private final Context context;
    private final LinearLayout container;
    private final View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private int emptyTextRes;
    private View shown;

    public LoadViewHelper(Context context, LinearLayout container, View contentView) {
        this(context, container, contentView, null);
    }

    public LoadViewHelper(Context context, LinearLayout container, View contentView, IRetriable retriable) {
        this.context = context;
        this.container = container;
        this.contentView = contentView;
        this.retriable = retriable;
    }

    public Context getContext() {
        return context;
    }

    /** The text of the empty view. */
    public void setEmptyTextRes(int resId) {
        this.emptyTextRes = resId;
        if (emptyView != null) {
            TextView text = (TextView) emptyView.findViewById(R.id.framework_empty_text);
            if (text != null) {
                text.setText(resId);
            }
        }
    }

    public View createLoadingView() {
        return LayoutInflater.from(context).inflate(R.layout.framework_loading, container, false);
    }

    public View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.framework_empty, container, false);
        if (emptyTextRes != 0) {
            ((TextView) view.findViewById(R.id.framework_empty_text)).setText(emptyTextRes);
        }
        return view;
    }

    public View createErrorView() {
        View view = LayoutInflater.from(context).inflate(R.layout.framework_error, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retriable != null) {
                    retriable.errorRetry();
                }
            }
        });
        return view;
    }

    public View getContentView() {
        return contentView;
    }

    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = createEmptyView();
        }
        return emptyView;
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = createErrorView();
        }
        return errorView;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = createLoadingView();
        }
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(getEmptyView());
    }

    public void showError() {
        show(getErrorView());
    }

    /** The view shown now. */
    public View getShownView() {
        return shown;
    }

    private void show(View view) {
        if (view == null || shown == view) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown = view;
    }
}
