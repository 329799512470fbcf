/*
 * Shows download tasks in an expandable list with three groups: running tasks and downloaded
 * tasks, both read from the framework's app cache manager, and the download history, read from the
 * history storage. A handler redraws the list once a second. Each redraw re-reads the running and
 * downloaded lists into the adapter's map. While binding each row, the adapter works out the
 * download speed from the size and time recorded at the previous redraw, kept in three maps keyed
 * by download id. The history list is re-read after install and uninstall messages and after
 * deletions, and is refilled in place into the one list the adapter reads. Row buttons carry their
 * model, group and position in view tags, so the click handlers in the holders act on the right
 * entry.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AExpandListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.app.AppDownloadUtils;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.GlobalMessage;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.shouyougame.view.ManagerDownloadButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.CornerRectangleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 正在下载列表展示界面
 */
@SuppressLint("ValidFragment")
public class DownloadingFragment extends AExpandListViewFragment {
    /**
     * Interval in milliseconds between the handler's redraw ticks; when ticks run on time it is
     * also the elapsed time the speed formula divides by.
     */
    private static final int UPDATE_DOWNLOAD_SPEED_TIME = 1000;

    /**
     * What code of the single redraw message, used both to post it and to remove it in onDestroy.
     */
    private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;

    /**
     * Must be set before the adapter is built, because the DownloadAdapter constructor reads the
     * app cache manager through it.
     */
    private CyouSYFramework mFramework;

    /**
     * Downloaded byte count per download id at the previous bind of that row; compared with the
     * current count to get the bytes gained.
     */
    private HashMap<Long, Long> mCurSizeCache;

    /**
     * Wall-clock time in milliseconds per download id at the previous bind, the other half of the
     * speed calculation.
     */
    private HashMap<Long, Long> mCurTimeCache;

    /**
     * Last speed in bytes per second per download id, shown again whenever a fresh measurement
     * comes out as zero.
     */
    private HashMap<Long, Long> mCurSpeedCache;

    /**
     * Drives the once-a-second redraw; set to null in onDestroy after its pending message is
     * removed.
     */
    private DownloadSpeedHandle mDownloadSpeedHandle;

    /**
     * The single adapter instance, returned by createItemAdapter and held weakly by the handler.
     */
    private DownloadAdapter mAdapter;

    /**
     * Download history rows; after the first load the list is refilled in place, so the reference
     * put into the adapter's map stays current.
     */
    private ArrayList<AppModel> mHistoryList;

    public DownloadingFragment(Context context) {
        super(context);

        mFramework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();

        mCurSizeCache = new HashMap<Long, Long>();
        mCurTimeCache = new HashMap<Long, Long>();
        mCurSpeedCache = new HashMap<Long, Long>();

        // Built before refreshHistoryList runs, so the adapter's history entry starts as null and
        // is replaced with the loaded list at the first notifyDataSetChanged.
        mAdapter = new DownloadAdapter();

        // The handler needs the adapter, so it is created after it; the first tick fires one
        // second after construction and each tick schedules the next.
        mDownloadSpeedHandle = new DownloadSpeedHandle(mAdapter);
        mDownloadSpeedHandle.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);

        refreshHistoryList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Re-reads the running and downloaded lists on resume instead of waiting for the next
        // tick.
        notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Drops the queued tick so the handler stops rescheduling itself once the fragment is
        // gone.
        mDownloadSpeedHandle.removeMessages(UPDATE_DOWNLOAD_SPEED_MSG);
        mDownloadSpeedHandle = null;
        super.onDestroy();
    }

    @Override
    protected ListView createListView(Context context) {
        // setListViewParameter casts the list view to ExpandableListView, so this method must keep
        // returning one.
        return new ExpandableListView(context);
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        ExpandableListView exListView = (ExpandableListView) listView;

        exListView.setHorizontalScrollBarEnabled(false);
        exListView.setHeaderDividersEnabled(false);
        // A null indicator removes the default expand/collapse arrow from group headers.
        exListView.setGroupIndicator(null);
        exListView.setOnGroupClickListener(this);
        exListView.setOnChildClickListener(this);

        exListView.setCacheColorHint(Color.TRANSPARENT);
        // 不自动选中
        exListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        Drawable divider = getResources().getDrawable(R.color.download_manager_divider);
        exListView.setDivider(divider);
        // One-pixel divider between rows, drawn with the download manager divider color.
        exListView.setDividerHeight(1);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        // Returns the shared field rather than a new adapter, so the handler's weak reference and
        // this list point to the same object.
        return mAdapter;
    }

    /**
     * Both load hooks are empty; the list's contents come straight from the app cache manager and
     * the history storage.
     */
    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout container, View contentView) {
        SYLoadviewHelper loadviewHelper = new SYLoadviewHelper(context, container, contentView);
        // Text the load view shows when isLoadableEmptyData reports no rows.
        loadviewHelper.setEmptyTextRes(R.string.download_no_task);
        return loadviewHelper;
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // With no adapter yet, the list counts as empty.
        return mAdapter != null ? mAdapter.isEmpty() : true;
    }

    @Override
    protected void handleRealItemClick(View v, Object model, int position) {
        AppModel dataModel = (AppModel) model;
        // A null model opens nothing; otherwise the game id and name go to DetailActivity as
        // extras.
        if (dataModel != null) {
            Intent gameDetailIntent = new Intent(getActivity(), DetailActivity.class);
            gameDetailIntent.putExtra("game_detail_id", dataModel.getGameId());
            gameDetailIntent.putExtra("game_detail_name", dataModel.getGameName());
            startActivity(gameDetailIntent);
        }
    }

    @Override
    protected void subHandleMessage(Message msg) {
        // Only install and uninstall change the history rows; the refreshed list appears at the
        // next notifyDataSetChanged, such as the next tick.
        if (msg.what == GlobalMessage.MSG_APK_INSTALL || msg.what == GlobalMessage.MSG_APK_UNINSTALL) {
            // 下载任务完成, 首先要刷新下载历史
            refreshHistoryList();
        }
        // Runs for every message, after the history refresh, so the base class sees the updated
        // list.
        super.subHandleMessage(msg);
    }

    private void refreshHistoryList() {
        // The first call keeps the list that storage returns; later calls clear and refill that
        // same list, so the adapter, which holds this reference in its map, sees the new rows
        // without a new put.
        if (mHistoryList == null) {
            mHistoryList = (ArrayList<AppModel>) mFramework.getDownloadHistoryStorage().gets(null);
        } else {
            mHistoryList.clear();
            mHistoryList.addAll((ArrayList<AppModel>) mFramework.getDownloadHistoryStorage().gets(null));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false, so child clicks are not reported as consumed.
        return false;
    }

    private void showCancelDialog(AppModel model) {
        // Cancels the task immediately through the framework; no dialog is shown here.
        mFramework.handleCancelDownloadTask(model);
    }

    private void showDeleteHistoryDialog(AppModel model, int position) {
        DownloadHistoryStorage storage = mFramework.getDownloadHistoryStorage();
        // Re-reads storage so that position, the child index within the history group, is matched
        // against the current order; an index past the end deletes nothing but still refreshes.
        List<AppModel> list = storage.gets(null);
        if (position < list.size()) {
            storage.delete(list.get(position));
        }
        refreshHistoryList();
    }

    private void showDeleteAllHistoryDialog() {
        String content = "清除后下载历史无法恢复，确定要清除？";
        // Deletion happens only in OkClick; CancelClick leaves the history untouched.
        DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {

            @Override
            public void OkClick() {
                DownloadHistoryStorage storage = mFramework.getDownloadHistoryStorage();
                List<AppModel> list = storage.gets(null);
                // Deletes each stored entry one at a time, then reloads the now empty history into
                // mHistoryList.
                for (AppModel appModel : list) {
                    storage.delete(appModel);
                }
                refreshHistoryList();
            }

            @Override
            public void CancelClick() {
            }
        }, "注意", content, "确定", "取消").show();
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep the adapter, and
     * through it the fragment, reachable.
     */
    private static class DownloadSpeedHandle extends Handler {
        private final WeakReference<DownloadAdapter> adapterRef;

        public DownloadSpeedHandle(DownloadAdapter adapter) {
            adapterRef = new WeakReference<DownloadAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadAdapter adapter = adapterRef.get();
            // Once the adapter has been collected, no new message is posted and the loop ends.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The next tick is posted only after the redraw finishes, so ticks never pile up
                // faster than one a second.
                sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
            }
        }
    }

    /**
     * 下载适配器
     */
    private class DownloadAdapter extends AExpandableListAdapter {

        private static final String KEY_RUNNING = "正在进行";
        private static final String KEY_DOWNLOADED = "已下载";
        private static final String KEY_HISTORY = "下载历史";

        /**
         * The LinkedHashMap keeps running, downloaded and history in insertion order; the switches
         * in setGroupData and setChildData treat group positions 0, 1 and 2 as these three, in
         * that order.
         */
        private Map<Object, List<? extends Object>> tempMap;

        public DownloadAdapter() {
            super();
            List<AppModel> downloadedList = mFramework.getAppCacheManager().getDownloadedList();
            List<AppModel> downloadingList = mFramework.getAppCacheManager().getRunningList();
            tempMap = new LinkedHashMap<Object, List<? extends Object>>();
            tempMap.put(KEY_RUNNING, downloadingList);
            tempMap.put(KEY_DOWNLOADED, downloadedList);
            // mHistoryList is still null at this point, because the fragment constructor loads it
            // after building the adapter.
            tempMap.put(KEY_HISTORY, mHistoryList);
        }

        @Override
        protected Map<Object, List<? extends Object>> getBaseData() {
            return tempMap;
        }

        @Override
        public void notifyDataSetChanged() {
            // Re-putting existing keys replaces their values but keeps the LinkedHashMap order, so
            // group positions stay fixed on every refresh.
            tempMap.put(KEY_RUNNING, mFramework.getAppCacheManager().getRunningList());
            tempMap.put(KEY_DOWNLOADED, mFramework.getAppCacheManager().getDownloadedList());
            tempMap.put(KEY_HISTORY, mHistoryList);
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            // When groups exist, the adapter is empty only if all three lists have no rows; the
            // history check also covers mHistoryList still being null.
            return getGroupCount() == 0 ? true
                    : tempMap.get(KEY_RUNNING).size() == 0 && tempMap.get(KEY_DOWNLOADED).size() == 0
                            && (mHistoryList == null || mHistoryList.size() == 0);
        }

        @Override
        protected int getGroupLayoutRes() {
            return R.layout.manage_list_head;
        }

        @Override
        protected Object getGroupHolder() {
            return new GroupHolder();
        }

        @Override
        protected void setGroupData(int groupPosition, Object holderObj, Object data, boolean isExpanded) {
            GroupHolder holder = (GroupHolder) holderObj;
            holder.head.setText((String) data);
            // Group 0 (running) shows the header container, group 1 hides it, and group 2 shows it
            // with the clear button only while the history has rows.
            switch (groupPosition) {
            case 0:
                holder.container.setVisibility(View.VISIBLE);
                holder.clearHistoryButton.setVisibility(View.GONE);
                break;
            case 1:
                holder.container.setVisibility(View.GONE);
                holder.clearHistoryButton.setVisibility(View.GONE);
                break;
            case 2:
                holder.container.setVisibility(View.VISIBLE);
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    holder.clearHistoryButton.setVisibility(View.VISIBLE);
                } else {
                    holder.clearHistoryButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }

        @Override
        protected int getChildLayoutRes() {
            return R.layout.manage_downloading_item;
        }

        @Override
        protected Object getChildHolder() {
            return new ChildHolder();
        }

        @Override
        protected void setChildData(int groupPosition, int childPosition, Object holderObj, Object data) {
            ChildHolder holder = (ChildHolder) holderObj;
            final AppModel model = (AppModel) data;
            holder.gameName.setText(model.getGameName());
            // Model, group and child index are stored under separate tag ids, so onDeleteClick can
            // tell history rows from task rows and find the history index.
            holder.deleteBtn.setTag(R.id.manager_download_remove_model, model);
            holder.deleteBtn.setTag(R.id.manager_download_remove_type, groupPosition);
            holder.deleteBtn.setTag(R.id.manager_download_remove_position, childPosition);
            holder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            holder.gameIcon.loadImage(model.getPic());
            holder.downloadBtn.setDownloadModel(model);
            holder.launchBtn.setTag(model);

            // The more buttons carry their own holder, so the click handlers toggle this row's
            // views.
            holder.moreUpBtn.setTag(holder);
            holder.moreDownBtn.setTag(holder);
            holder.detailBtn.setTag(model);

            // 设置分割线是否显示
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // 设置详情按钮是否显示
            if (model.getGameId() == 0 || model.getDownloadType() == 2
                    || model.getDownloadType() == 0) {
                holder.detailBtn.setVisibility(View.GONE);
            } else {
                holder.detailBtn.setVisibility(View.VISIBLE);
            }

            long currentTime = System.currentTimeMillis();
            long fileSize = model.getDownloadedSize();

            // The float division happens before scaling: 2,500,000 of 10,000,000 bytes gives 0.25
            // * 100 = 25.
            int progress = (int) ((float) fileSize / model.getSize() * 100);
            String speedStr = "";
            String progressStr = (fileSize == 0 ? "0B" : ToolUtil.parseLongToKbOrMb(fileSize, 1)) + "/"
                    + ToolUtil.parseLongToKbOrMb(model.getSize(), 1);

            holder.progressBar.setProgress(progress);

            long id = model.getDownloadId();

            // Absent entries start at size 0, time now and speed 0, so the first bind of a task
            // always yields a speed of 0.
            long lastSize = mCurSizeCache.containsKey(id) ? mCurSizeCache.get(id) : 0;
            long lastTime = mCurTimeCache.containsKey(id) ? mCurTimeCache.get(id) : System.currentTimeMillis();
            long lastSpeed = mCurSpeedCache.containsKey(id) ? mCurSpeedCache.get(id) : 0;

            long speed = 0;
            // If this bind falls in the same millisecond as the previous one there is no interval
            // to divide by, so speed stays 0 and falls back below.
            if (currentTime - lastTime == 0) {
                // 时间与上一次记录相同，后面直接使用上一次的速度
            } else {
                if (lastSize == 0 || fileSize <= lastSize) {
                    // 没有上一次的大小或大小未增长时，速度记为0
                    speed = 0;
                } else {
                    // Bytes gained per elapsed millisecond, scaled to per second: 500,000 more
                    // bytes over 1000 ms gives 500,000 * 1000 / 1000 = 500,000.
                    speed = ((fileSize - lastSize) * 1000) / (currentTime - lastTime);
                }
            }
            // 速度为0时沿用上一次的速度
            speed = speed == 0 ? lastSpeed : speed;

            // Speeds above 1024 get a "B/s" suffix after the formatted size, lower non-zero speeds
            // get "/s", and zero gets a fixed text.
            if (speed > 1024) {
                speedStr = ToolUtil.parseLongToKbOrMb(speed, 1) + "B/s";
            } else if (speed > 0) {
                speedStr = ToolUtil.parseLongToKbOrMb(speed, 1) + "/s";
            } else {
                speedStr = "0KB/s";
            }

            // Stored after the calculation, so the next bind, normally a second later, measures
            // against this one.
            mCurSizeCache.put(id, fileSize);
            mCurTimeCache.put(id, currentTime);
            mCurSpeedCache.put(id, speed);

            // 设置安装包大小和版本号
            String version = TextUtils.isEmpty(model.getVersion()) ? "" : model.getVersion();
            // A size of 0 shows no size text instead of a formatted zero.
            String size = model.getSize() == 0 ? "" : ToolUtil.parseLongToKbOrMb(model.getSize(), 1);
            // 设置完成时间
            String endTime = AppDownloadUtils.getDownloadTime(model.getDownloadTime());

            // Each download state code picks the status text. Only state 2 shows the
            // transferred/total sizes and the speed; codes 1, 64 and 128 share the waiting label;
            // unknown codes clear the text.
            switch (model.getDownloadState()) {
            case 2:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedTextView.setText(progressStr + "       " + speedStr);
                break;
            case 4:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "暂停" + "</font>"));
                break;
            case 8:
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "下载完成" + "</font>"));
                break;
            case 1:
            case 64:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "等待" + "</font>"));
                break;
            case 16:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "下载失败" + "</font>"));
                break;
            case 32:
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "已安装" + "</font>"));
                break;
            case 128:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>" + "等待" + "</font>"));
                break;
            default:
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.speedTextView.setText("");
                break;
            }
            holder.progressBar.setVisibility(View.GONE);
            // Groups 0 and 1 show the download button and a delete-task label; group 2 shows the
            // launch button and a delete-record label instead.
            switch (groupPosition) {
            case 0:
                // 正在下载
                holder.launchBtn.setVisibility(View.INVISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("删除任务");
                break;
            case 1:
                // 已下载
                holder.launchBtn.setVisibility(View.INVISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("删除任务");
                break;
            case 2:
                // 下载历史
                holder.launchBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                String installVersion = "";
                if (TextUtils.isEmpty(version)) {
                    PackageInfo localPackageInfo = mFramework.getAppCacheManager().getLocalPackageInfo(getActivity(),
                            model.getPackageName());
                    if (localPackageInfo != null) {
                        installVersion = localPackageInfo.versionName;
                    }
                }

                // History rows replace the status text with the completion time and package size.
                holder.speedTextView.setText(endTime + "  " + size);
                holder.deleteBtn.setText("删除记录");
                break;

            default:
                break;
            }
        }

        /**
         * 子项视图
         */
        private class ChildHolder {

            @ViewInject(R.id.manager_imageview_downloading_icon)
            CornerRectangleImageView gameIcon;
            @ViewInject(R.id.manager_textview_downloading_name)
            TextView gameName;
            @ViewInject(R.id.manager_progress)
            ProgressBar progressBar;
            @ViewInject(R.id.manager_button_downloading)
            ManagerDownloadButton downloadBtn;
            @ViewInject(R.id.manager_textview_speed)
            TextView speedTextView;
            @ViewInject(R.id.manager_button_downloading_delete)
            Button deleteBtn;
            @ViewInject(R.id.manager_button_launch)
            Button launchBtn;
            @ViewInject(R.id.manager_divider)
            ImageView divider;
            @ViewInject(R.id.manager_relative_more)
            RelativeLayout moreLayout;
            @ViewInject(R.id.manager_button_more_up)
            Button moreUpBtn;
            @ViewInject(R.id.manager_button_more_down)
            Button moreDownBtn;
            @ViewInject(R.id.manager_button_detail)
            Button detailBtn;

            @OnClick(R.id.manager_button_downloading_delete)
            public void onDeleteClick(View v) {
                BIStatistics.setEvent("我的相关-下载安装删除", null);
                // These tags are set in setChildData. Group 2 is the history group, where delete
                // removes the record at the child index; in the other groups it cancels the task.
                int type = (Integer) v.getTag(R.id.manager_download_remove_type);
                int position = (Integer) v.getTag(R.id.manager_download_remove_position);
                AppModel model = ((AppModel) v.getTag(R.id.manager_download_remove_model));
                if (type == 2) {
                    // 下载历史操作
                    showDeleteHistoryDialog(model, position);
                } else {
                    showCancelDialog(model);
                }
            }

            @OnClick(R.id.manager_button_launch)
            public void onHistoryLaunch(View v) {
                AppModel model = (AppModel) v.getTag();
                // A false return from the launch call means the package couldn't be launched,
                // which is reported with a toast.
                if (!ToolUtil.lanuchApk(getActivity(), model.getPackageName())) {
                    ToolUtil.toast(getActivity(), "该游戏不存在");
                }
            }

            @OnClick(R.id.manager_button_detail)
            public void onDetailOnclick(View v) {
                AppModel model = (AppModel) v.getTag();
                // The game id is passed as a string, along with the game name.
                PageCtrl.start2GameDetilPage(getActivity(), String.valueOf(model.getGameId()), model.getGameName(), 1);
            }

            @OnClick(R.id.manager_button_more_up)
            public void onMoreUpClick(View v) {
                ChildHolder childHolder = (ChildHolder) v.getTag();
                // Collapsing hides the extra layout and brings back the expand button;
                // onMoreDownClick does the reverse.
                childHolder.moreLayout.setVisibility(View.GONE);
                childHolder.moreDownBtn.setVisibility(View.VISIBLE);
            }

            @OnClick(R.id.manager_button_more_down)
            public void onMoreDownClick(View v) {
                ChildHolder childHolder = (ChildHolder) v.getTag();
                childHolder.moreLayout.setVisibility(View.VISIBLE);
                childHolder.moreDownBtn.setVisibility(View.GONE);
            }
        }

        private class GroupHolder {

            @ViewInject(R.id.manage_head_text)
            public TextView head;
            @ViewInject(R.id.manage_textview_head_count)
            public TextView count;
            @ViewInject(R.id.manage_linear_update)
            public LinearLayout container;
            @ViewInject(R.id.manager_button_clear_history)
            public Button clearHistoryButton;

            @OnClick(R.id.manager_button_clear_history)
            public void onClickHistoryClick(View v) {
                // Asks for confirmation before clearing the whole history.
                showDeleteAllHistoryDialog();
            }
        }
    };
}
