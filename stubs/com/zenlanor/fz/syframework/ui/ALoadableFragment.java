// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a fragment that loads
// its data for a task mark. It shows loading, then the content (or the empty view), or the error
// view whose tap loads again; once content is shown, a failure only toasts. Subclasses start
// requests in handleLoadNewData (adding the TaskOperationProxy to taskOperationList) and take the
// data in handleReceiveResult / handleReceiveCache. When handleLoadNewData starts no request,
// the data is local and shown at once.
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ALoadableFragment<T extends View> extends ACommonFragment
        implements IResultReceiver, LoadViewHelper.IRetriable {

    public static final int TOAST_REFRESH_OK = 300;
    public static final int TOAST_REFRESH_FAIL = 301;
    public static final int TOAST_LOAD_FAIL = 302;
    public static final int TOAST_LOAD_END = 303;
    public static final int TOAST_NOT_FOUND = 304;
    public static final int TOAST_SERVER_ERROR = 305;
    public static final int TOAST_NO_NETWORK = 306;

    protected ATaskMark mTaskMark;
    protected List<TaskOperationProxy> taskOperationList = new ArrayList<TaskOperationProxy>();
    protected View emptyView;
    protected View errorView;
    protected LoadViewHelper loadViewHelper;

    private LinearLayout rootLayout;
    private T contentView;
    private boolean contentShown;

    public ALoadableFragment() {
    }

    public ALoadableFragment(Context context) {
        super(context);
    }

    /** The view of the data. */
    protected abstract T createContentView(Context context);

    /** Starts the requests of a (first or next) load. */
    protected abstract void handleLoadNewData(ATaskMark mark);

    protected abstract void handleReceiveResult(ATaskMark mark, Object result, Exception e);

    /** A cached answer (status 4) came; cacheTime = when it was stored. */
    protected void handleReceiveCache(ATaskMark mark, Object result, long cacheTime) {
    }

    /** Starts the requests of a refresh (default: a new load). */
    protected void handleRefreshData(ATaskMark mark) {
        handleLoadNewData(mark);
    }

    protected boolean isLoadableEmptyData() {
        return false;
    }

    /** The text for a toast code (300-306). */
    protected String getToastInfo(int code) {
        return "";
    }

    /** The data changed: redraw (hook). */
    protected void notifyDataSetChanged() {
    }

    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout container, View content) {
        return new LoadViewHelper(context, container, content, this);
    }

    public void initLoadaleData(ATaskMark mark) {
        mTaskMark = mark;
        if (rootLayout != null) {
            loadData();
        }
    }

    public T getContainView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout == null) {
            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            contentView = createContentView(context);
            loadViewHelper = createLoadViewHelper(context, rootLayout, contentView);
            if (loadViewHelper == null) {
                loadViewHelper = new LoadViewHelper(context, rootLayout, contentView, this);
            }
            if (mTaskMark != null) {
                loadData();
            } else {
                showContainView();
            }
        } else if (rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        return rootLayout;
    }

    /** Shows loading and starts a load. */
    protected void loadData() {
        loadViewHelper.showLoading();
        contentShown = false;
        handleLoadNewData(mTaskMark);
        if (!hasPendingTask()) {
            showLoadedData();
        }
    }

    @Override
    public void errorRetry() {
        if (mTaskMark != null) {
            mTaskMark.reinitTaskMark();
            loadData();
        }
    }

    /** true while a request of taskOperationList has not answered. */
    protected boolean hasPendingTask() {
        for (TaskOperationProxy proxy : taskOperationList) {
            if (!proxy.isFinished()) {
                return true;
            }
        }
        return false;
    }

    /** The content, or the empty view when there is no data. */
    protected void showLoadedData() {
        notifyDataSetChanged();
        if (isLoadableEmptyData()) {
            showEmptyView();
        } else {
            showContainView();
        }
    }

    protected void showContainView() {
        if (loadViewHelper != null) {
            loadViewHelper.showContent();
        }
        contentShown = true;
    }

    protected void showEmptyView() {
        emptyView = loadViewHelper.getEmptyView();
        loadViewHelper.showEmpty();
        contentShown = false;
    }

    protected void showErrorView() {
        errorView = loadViewHelper.getErrorView();
        loadViewHelper.showError();
        contentShown = false;
    }

    protected boolean isContentShown() {
        return contentShown;
    }

    @Override
    public void receiveResult(ATaskMark mark, Object result, Response response, Exception e) {
        if (mark != mTaskMark) {
            handleReceiveResult(mark, result, e);
            notifyDataSetChanged();
            return;
        }
        if (mark.getTaskStatus() == ATaskMark.STATUS_CACHE) {
            handleReceiveCache(mark, result, response != null ? response.getTime() : 0);
            notifyDataSetChanged();
            if (loadViewHelper != null && !isLoadableEmptyData()) {
                showContainView();
            }
            return;
        }
        handleReceiveResult(mark, result, e);
        if (loadViewHelper == null) {
            return;
        }
        if (mark.getTaskStatus() == ATaskMark.STATUS_OK) {
            showLoadedData();
        } else if (contentShown) {
            notifyDataSetChanged();
            toast(getToastInfo(failureToastCode(mark, e, TOAST_LOAD_FAIL)));
        } else {
            showErrorView();
        }
    }

    /** 306 without network, 304 for HTTP 404, 305 for other server errors, else the given code. */
    protected int failureToastCode(ATaskMark mark, Exception e, int otherwise) {
        if (HttpUtil.getNetType(context) == HttpUtil.NET_NONE) {
            return TOAST_NO_NETWORK;
        }
        if (mark.getErrorCode() == ATaskMark.ERROR_HTTP) {
            return e instanceof Ajax.AjaxException && ((Ajax.AjaxException) e).httpCode == 404
                    ? TOAST_NOT_FOUND : TOAST_SERVER_ERROR;
        }
        if (mark.getErrorCode() == ATaskMark.ERROR_DATA) {
            return TOAST_SERVER_ERROR;
        }
        return otherwise;
    }

    protected void toast(String text) {
        ToolUtil.toast(context, text);
    }

    @Override
    public void onDestroy() {
        for (TaskOperationProxy proxy : taskOperationList) {
            proxy.setResultReceiver(null);
        }
        taskOperationList.clear();
        super.onDestroy();
    }
}
