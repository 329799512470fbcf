// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a loadable list. The
// list pulls down to refresh (handleRefreshData, then handleHeaderRefreshComplete) and pulls up
// for the next page (handleLoadNewData, then handleFooterRefreshComplete). After a good first
// load or next page, the mark's page number moves on. The list is told that a refresh/next page
// ended through its onHeaderRefreshComplete / onFooterRefreshComplete / onFooterRefreshFinish
// methods when it has them (an empty next page = the end: toast 303).
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.view.IRefreshListener;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.Collection;

public abstract class AListViewFragment extends AAdapterFragment
        implements IRefreshListener.OnHeaderRefreshListener, IRefreshListener.OnFooterRefreshListener {

    private ListView listView;
    private BaseAdapter adapter;
    private boolean refreshing;
    private boolean loadingMore;

    public AListViewFragment() {
    }

    public AListViewFragment(Context context) {
        super(context);
    }

    protected abstract BaseAdapter createItemAdapter();

    protected abstract ListView createListView(Context context);

    protected void setListViewParameter(ListView listView) {
        listView.setFadingEdgeLength(0);
    }

    /** Headers of the list (hook). */
    protected void addListViewHeader(ListView listView) {
    }

    /** A view above the list (hook; null = none). */
    protected View createTopView() {
        return null;
    }

    protected void handleHeaderRefreshComplete(ATaskMark mark, Object result) {
    }

    protected void handleFooterRefreshComplete(ATaskMark mark, Object result) {
    }

    @Override
    protected View createContentView(Context context) {
        listView = createListView(context);
        setListViewParameter(listView);
        addListViewHeader(listView);
        adapter = createItemAdapter();
        bindAdapter(listView, adapter);
        View top = createTopView();
        if (top == null) {
            return listView;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    protected void bindAdapter(ListView listView, final BaseAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - AListViewFragment.this.listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    handleRealItemClick(view, adapter.getItem(index), index);
                }
            }
        });
    }

    /** The list (also when a top view is above it). */
    @Override
    public View getContainView() {
        return listView;
    }

    protected BaseAdapter getItemAdapter() {
        return adapter;
    }

    @Override
    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isLoadableEmptyData() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onHeaderRefresh() {
        if (mTaskMark == null || refreshing) {
            return;
        }
        refreshing = true;
        handleRefreshData(mTaskMark);
        if (!hasPendingTask()) {
            refreshing = false;
            notifyDataSetChanged();
            callList("onHeaderRefreshComplete");
        }
    }

    @Override
    public void onFooterRefresh() {
        if (mTaskMark == null || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        handleLoadNewData(mTaskMark);
        if (!hasPendingTask()) {
            loadingMore = false;
            notifyDataSetChanged();
            callList("onFooterRefreshComplete");
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, Object result, Response response, Exception e) {
        boolean ok = mark.getTaskStatus() == ATaskMark.STATUS_OK;
        if (mark != mTaskMark || mark.getTaskStatus() == ATaskMark.STATUS_CACHE) {
            super.receiveResult(mark, result, response, e);
        } else if (refreshing) {
            refreshing = false;
            handleHeaderRefreshComplete(mark, result);
            callList("onHeaderRefreshComplete");
            toast(getToastInfo(ok ? TOAST_REFRESH_OK : failureToastCode(mark, e, TOAST_REFRESH_FAIL)));
            if (ok) {
                showLoadedData();
                callList("onFooterRefreshComplete");
            } else {
                notifyDataSetChanged();
            }
        } else if (loadingMore) {
            loadingMore = false;
            if (ok) {
                handleFooterRefreshComplete(mark, result);
                notifyDataSetChanged();
                callList("onFooterRefreshComplete");
                if (isEmptyResult(result)) {
                    toast(getToastInfo(TOAST_LOAD_END));
                    callList("onFooterRefreshFinish");
                } else {
                    nextPage(mark);
                }
            } else {
                callList("onFooterRefreshComplete");
                toast(getToastInfo(failureToastCode(mark, e, TOAST_LOAD_FAIL)));
            }
        } else {
            if (ok && !isEmptyResult(result)) {
                nextPage(mark);
            }
            super.receiveResult(mark, result, response, e);
        }
    }

    private static boolean isEmptyResult(Object result) {
        return result == null || result instanceof Collection && ((Collection<?>) result).isEmpty()
                || result instanceof JSONArray && ((JSONArray) result).length() == 0;
    }

    private static void nextPage(ATaskMark mark) {
        if (mark instanceof APageTaskMark) {
            APageTaskMark.PageInfo info = ((APageTaskMark) mark).getPageInfo();
            info.setPageNum(info.getNextPageNum());
        }
    }

    /** Calls a no-argument method of the list when it has one (the refresh lists have these). */
    private void callList(String name) {
        if (listView == null) {
            return;
        }
        try {
            Method m = listView.getClass().getMethod(name);
            m.invoke(listView);
        } catch (NoSuchMethodException e) {
            // a plain list: nothing to tell
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
