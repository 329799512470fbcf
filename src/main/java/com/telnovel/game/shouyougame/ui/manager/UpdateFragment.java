/*
 * Shows the games that have updates, and those the user has ignored, as two groups of an
 * expandable list, with each row's download progress, speed and actions. The constructor builds
 * the adapter, which reads both lists from the framework's app cache manager, and starts a handler
 * that calls the adapter's notifyDataSetChanged every second; each call re-reads both lists and
 * rebinds the rows. Binding a row derives download speed from the size and time saved for the same
 * download id at its previous binding, kept in three maps shared by all rows. Row buttons carry
 * their AppModel or holder as a view tag, which the click handlers in UpdateHolder read back
 * before handing the model to the framework.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.view.ManagerDownloadButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment with a Context constructor; it keeps the context's application framework and drives
 * periodic row refreshes from construction on.
 */
@SuppressLint("ValidFragment")
public class UpdateFragment extends AExpandListViewFragment implements View.OnClickListener {
    /**
     * Created in the constructor and returned by createItemAdapter, so list setup depends on the
     * constructor having run first.
     */
    private UpdateAdapter mAdapter;
    private CyouSYFramework framework;

    /**
     * The framework must be assigned before the adapter is created, because the UpdateAdapter
     * constructor reads both lists through it. The first refresh message is posted here, so
     * ticking starts as soon as the fragment is constructed, not when it is shown.
     */
    public UpdateFragment(Context context) {
        super(context);
        this.framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext())
                .getSYFramework();
        mAdapter = new UpdateAdapter();
        // Handler() with no arguments binds to the Looper of the constructing thread, so refreshes
        // run there.
        mDownloadSpeedHandle = new DownloadSpeedHandle(mAdapter);
        mDownloadSpeedHandle.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
        mCurSizeCache = new HashMap<Long, Long>();
        mCurTimeCache = new HashMap<Long, Long>();
        mCurSpeedCache = new HashMap<Long, Long>();
    }

    /**
     * Posts itself every UPDATE_DOWNLOAD_SPEED_TIME ms and each tick rebinds every visible row.
     */
    private DownloadSpeedHandle mDownloadSpeedHandle;
    private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;
    private static final int UPDATE_DOWNLOAD_SPEED_TIME = 1000;// ms

    /**
     * Downloaded bytes last seen per download id, used as the start point of the next speed
     * sample.
     */
    private HashMap<Long, Long> mCurSizeCache;
    /**
     * Time in ms of the last binding per download id, the other end of the speed interval.
     */
    private HashMap<Long, Long> mCurTimeCache;
    /**
     * Last speed per download id in bytes per second, shown again whenever a new sample comes out
     * as 0.
     */
    private HashMap<Long, Long> mCurSpeedCache;

    // Refreshes the list once per interval so download speeds stay current
    private static class DownloadSpeedHandle extends Handler {
        /**
         * Held weakly, so the handler alone does not keep the adapter alive; once it is collected
         * the tick stops rescheduling itself.
         */
        private final WeakReference<UpdateAdapter> adapterRef;

        public DownloadSpeedHandle(UpdateAdapter adapter) {
            adapterRef = new WeakReference<UpdateAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // Triggers the adapter's override, which re-reads both lists before the rows are
                // rebound.
                adapter.notifyDataSetChanged();
                // Re-posting only while the adapter is alive keeps the refresh loop going one tick
                // at a time.
                sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
            }
        }
    }

    @Override
    protected ListView createListView(Context context) {
        // setListViewParameter casts the list to ExpandableListView, so this must keep returning
        // that type.
        return new ExpandableListView(context);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return mAdapter;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        // listview params
        ExpandableListView exListView = (ExpandableListView) listView;
        exListView.setHorizontalScrollBarEnabled(false);
        exListView.setHeaderDividersEnabled(false);
        // A null indicator hides the expand arrow; the groups are headers only.
        exListView.setGroupIndicator(null);
        exListView.setOnGroupClickListener(this);
        exListView.setOnChildClickListener(this);
        // A cache color hint of 0 (transparent) together with the transparent selector leaves no
        // highlight behind a pressed or scrolled row.
        exListView.setCacheColorHint(0);
        exListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 分割线
        Drawable dividerDrawable = getResources().getDrawable(R.color.download_manager_divider);
        exListView.setDivider(dividerDrawable);
        // Draws a 1 px line in the divider color between rows.
        exListView.setDividerHeight(1);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so a group header tap never triggers the list's default
        // expand or collapse.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child taps are not consumed here; row actions come from the buttons inside each row.
        return false;
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View oldView) {
        SYLoadviewHelper loadViewHelper = new SYLoadviewHelper(context, containerLayout, oldView);
        // The load helper shows the no-update text when isLoadableEmptyData reports no data.
        loadViewHelper.setEmptyTextRes(R.string.download_no_update);
        return loadViewHelper;
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // With no adapter yet, the page counts as empty.
        return mAdapter != null ? mAdapter.isEmpty() : true;
    }

    @Override
    protected void handleLoadNewData(ATaskMark m) {
        // nothing to do
    }

    @Override
    protected String getToastInfo(int type) {
        // Maps each listed type code to a fixed message; any other code falls through to an empty
        // string.
        switch (type) {
            case 301:
                return "更新失败";
            case 300:
                return "更新成功";
            case 302:
                return "加载失败";
            case 304:
                return "你想看的东西暂时不知道被我们的攻城狮放哪里去了 %>_<%";
            case 305:
                return "我们的服务器坏了,让它歇会，稍候再试吧~";
            case 306:
                return "哎呀,手机好像是没连上网~";
        }

        return "";
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception e) {
        // nothing to do
    }

    /**
     * Groups are the two map keys below and children are the lists stored under them; the base
     * class reads them through getBaseData.
     */
    private class UpdateAdapter extends AExpandableListAdapter {

        private static final String KEY_UPDATE = "可更新";
        private static final String KEY_IGNORE = "已忽略";

        /**
         * LinkedHashMap keeps the update group before the ignore group, and putting an existing
         * key again does not change that order.
         */
        private Map<Object, List<? extends Object>> tempMap = new LinkedHashMap<Object, List<? extends Object>>();

        public UpdateAdapter() {
            tempMap.put(KEY_UPDATE, framework.getAppCacheManager().getUpdateList());
            tempMap.put(KEY_IGNORE, framework.getAppCacheManager().getIgnoreList());
        }

        @Override
        protected Map<Object, List<? extends Object>> getBaseData() {
            return tempMap;
        }

        @Override
        public boolean isEmpty() {
            // Empty when there are no groups, or when both the update list and the ignore list
            // have no entries.
            if (getGroupCount() == 0)
                return true;
            else {
                return tempMap.get(KEY_UPDATE).size() == 0 && tempMap.get(KEY_IGNORE).size() == 0;
            }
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
        protected void setGroupData(int groupPosition, Object holder, Object groupData, boolean isExpanded) {
            GroupHolder viewHolder = (GroupHolder) holder;
            viewHolder.head.setText((String) groupData);
            // Only the ignore group shows a count. The update group header shows only its
            // title.
            viewHolder.count.setText("");
            switch (groupPosition) {
                // Position 1 is the second key, KEY_IGNORE, so only that header gets the count,
                // such as " 3" for three ignored games.
                case 1:
                    // 忽略的数量
                    viewHolder.count.setText(" " + tempMap.get(KEY_IGNORE).size());
                    break;
            }
        }

        @Override
        protected int getChildLayoutRes() {
            return R.layout.manage_update_item;
        }

        @Override
        protected Object getChildHolder() {
            return new UpdateHolder();
        }

        @Override
        public void notifyDataSetChanged() {
           
            // Both lists are fetched again from the cache manager before super, so every tick and
            // every change binds rows against the current update and ignore lists.
            tempMap.put(KEY_UPDATE, framework.getAppCacheManager().getUpdateList());
            tempMap.put(KEY_IGNORE, framework.getAppCacheManager().getIgnoreList());
           
            super.notifyDataSetChanged();
        }

        @Override
        protected void setChildData(int groupPosition, int childPosition, Object holder, Object childData) {
            final UpdateHolder viewHolder = (UpdateHolder) holder;
            AppModel appModel = (AppModel) childData;
            // 我的/游戏更新
            appModel.setDownloadPostion("我的/游戏更新");
            viewHolder.gameName.setText(appModel.getGameName());
            if (appModel.getVersion() != null && appModel.getVersion().length() != 0) {
                viewHolder.gameVersion
                        .setText(getResources().getString(R.string.version, appModel.getVersion()));
            } else {
                viewHolder.gameVersion.setText(getResources().getString(R.string.unknow_version));
            }
            String gameSizeStr = "";
            // A size of 0 leaves the size text empty rather than showing a zero size.
            if (appModel.getSize() != 0) {
                gameSizeStr = ToolUtil.parseLongToKbOrMb(appModel.getSize(), 1);
            }
            viewHolder.gameSize.setText(gameSizeStr);

            String group = (String) getGroup(groupPosition);

            // The button receives appModel, but the state, progress and cache key below come from
            // whatever model the button returns, and a null model takes the plain update branch.
            viewHolder.updateBtn.setDownloadModel(appModel);
            AppModel model = viewHolder.updateBtn.getDownloadModel();
            // Taps on the update button go to the fragment's onClick, which only records a
            // statistics event.
            viewHolder.updateBtn.setOnClickListener(UpdateFragment.this);

            // 忽略/取消忽略
            viewHolder.ignoreBtn.setTag(appModel);
            viewHolder.unIgnoreBtn.setTag(appModel);

            // 显示下载图标
            viewHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            viewHolder.gameIcon.loadImage(appModel.getPic());

            // 处理分割线
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            // 处理展开
            viewHolder.moreUpBtn.setTag(viewHolder);
            viewHolder.moreDownBtn.setTag(viewHolder);
            // 处理介绍
            viewHolder.detailBtn.setTag(appModel);
            // The detail button is shown only for a nonzero game id whose download type is neither
            // 0 nor 2.
            if (appModel.getGameId() != 0) {
                if (appModel.getDownloadType() == 2 || appModel.getDownloadType() == 0)
                    viewHolder.detailBtn.setVisibility(View.GONE);
                else
                    viewHolder.detailBtn.setVisibility(View.VISIBLE);
            }else{
                viewHolder.detailBtn.setVisibility(View.GONE);
            }

            // Each branch sets every action button, because recycled rows may still hold the other
            // group's visibility.
            if (KEY_IGNORE.equals(group)) {
                // 已忽略
                viewHolder.updateBtn.setVisibility(View.INVISIBLE);
                viewHolder.ignoreBtn.setVisibility(View.INVISIBLE);
                viewHolder.unIgnoreBtn.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
                viewHolder.gameSize.setVisibility(View.INVISIBLE);// 隐藏大小

                String infoStr = "";
                // Without a local version the info line stays empty; otherwise it shows the local
                // version and the formatted size.
                if (appModel.getLocalVersion() != null) {
                    infoStr = appModel.getLocalVersion() + "  "
                            + ToolUtil.parseLongToKbOrMb(appModel.getSize(), 1);
                }
                viewHolder.downloadInfo.setText(infoStr);

                viewHolder.gameVersion.setVisibility(View.INVISIBLE);
                // Version and size are hidden in this group, so the name may take 200 dp instead
                // of 90 dp.
                viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 200));
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.moreDownBtn.setVisibility(View.GONE);
            } else {
                // 可更新
                if (model != null && model.getDownloadState() != 32) {//将更新里已安装的过滤掉
                    // 下载中 已暂停 等待 下载完成 下载失败 已安装
                    viewHolder.updateBtn.setVisibility(View.VISIBLE);
                    viewHolder.ignoreBtn.setVisibility(View.INVISIBLE);
                    viewHolder.unIgnoreBtn.setVisibility(View.INVISIBLE);
                    viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                    viewHolder.deleteBtn.setTag(model);
                    viewHolder.gameSize.setVisibility(View.VISIBLE);
                    viewHolder.gameVersion.setVisibility(View.VISIBLE);
                    viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 90));
                    // Shows the expand button only when both it and the more layout are gone, so
                    // an expanded row stays expanded across ticks, while a row last bound in the
                    // ignore group, where both are gone, gets its button back.
                    if (viewHolder.moreDownBtn.getVisibility() == View.GONE
                            && viewHolder.moreLayout.getVisibility() == View.GONE) {
                        viewHolder.moreDownBtn.setVisibility(View.VISIBLE);
                    }

                    // 进度条显示 进度 速度
                    long curTimeStamp = System.currentTimeMillis();
                    long curSize = model.getDownloadedSize();
                    // Percent done as a float ratio; 25 MB of 100 MB gives 0.25 * 100 = 25.
                    int progress = (int) ((float) curSize / model.getSize() * 100);

                    String progressStr = "";
                    String speedStr = "";
                    progressStr = (curSize == 0 ? "0B"
                            : ToolUtil.parseLongToKbOrMb(curSize, 1)) + "/"
                            + ToolUtil.parseLongToKbOrMb(model.getSize(), 1);
                    viewHolder.progressBar.setProgress(progress);
                    long tempCurSize = 0l;
                    long tempCurTime = 0l;
                    long tempCurSpeed = 0l;
                    long curSpeed = 0l;
                    // 按下载任务缓存上次的大小、时间和速度
                    long cacheKey = model.getDownloadId();
                    if (mCurSizeCache.containsKey(cacheKey)) {
                        tempCurSize = mCurSizeCache.get(cacheKey);
                    }

                    if (mCurTimeCache.containsKey(cacheKey)) {
                        tempCurTime = mCurTimeCache.get(cacheKey);
                    } else {
                        // On the first sample the start time is now and the start size is 0, so
                        // the speed comes out as 0 and the row shows "0KB/s" until the next
                        // binding.
                        tempCurTime = System.currentTimeMillis();
                    }

                    if (mCurSpeedCache.containsKey(cacheKey)) {
                        tempCurSpeed = mCurSpeedCache.get(cacheKey);
                    }

                    // The interval is the time since this download id was last bound; besides the
                    // 1 s tick, any other rebind such as scrolling shortens it.
                    if (curTimeStamp - tempCurTime != 0) {
                        // 定时1s 正常情况下也不会出现0这种情况
                        if (tempCurSize == 0 || curSize <= tempCurSize) {
                            curSpeed = 0;
                        } else {
                            // Bytes per second: 1,000,000 bytes cached and 1,512,000 now, 1000 ms
                            // later, gives 512,000 * 1000 / 1000 = 512,000.
                            curSpeed = (curSize - tempCurSize) * 1000 / (curTimeStamp - tempCurTime);
                        }
                    }
                    // 速度为0时沿用上次缓存的速度
                    if (curSpeed == 0) {
                        // A paused or stalled download therefore keeps showing its last nonzero
                        // speed instead of dropping to zero.
                        curSpeed = tempCurSpeed;
                    }
                    // Above 1024 the formatted value gets a "B/s" suffix, from 1 to 1024 a "/s"
                    // suffix, and at 0 the fixed "0KB/s".
                    if (curSpeed > 1024) {
                        speedStr = ToolUtil.parseLongToKbOrMb(curSpeed, 1) + "B/s";
                    } else if (curSpeed > 0) {
                        speedStr = ToolUtil.parseLongToKbOrMb(curSpeed, 1) + "/s";
                    } else {
                        speedStr = "0KB/s";
                    }

                    // Saved after every bind so the next binding measures from this point.
                    mCurSizeCache.put(cacheKey, curSize);
                    mCurTimeCache.put(cacheKey, curTimeStamp);
                    mCurSpeedCache.put(cacheKey, curSpeed);
                    // The state picks both progress bar visibility and the info text; only state 2
                    // shows the size progress and speed worked out above.
                    switch (model.getDownloadState()) {
                        case 2:// 下载中
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo
                                    .setText(progressStr + "       " + speedStr);
                            break;
                        case 4:// 暂停
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo
                                    .setText(Html.fromHtml("<font color = #ffac5c>暂停</font>"));
                            break;
                        case 1:// 等待
                        // States 64 and 128 share the waiting text of state 1.
                        case 64:
                        case 128:
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>等待</font>"));
                            break;
                        case 8:// 下载完成
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo
                                    .setText(Html.fromHtml("<font color = #ffac5c>下载完成</font>"));
                            break;
                        case 16:// 下载失败
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>下载失败</font>"));
                            break;
                        case 32:// 已安装
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>已安装</font>"));
                            break;
                        // Unlisted states hide the bar and clear the info text.
                        default:
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo.setText("");
                            break;
                    }
                } else {
                    // 可以下载、升级

                    viewHolder.updateBtn.setVisibility(View.VISIBLE);
                    viewHolder.ignoreBtn.setVisibility(View.VISIBLE);
                    viewHolder.unIgnoreBtn.setVisibility(View.INVISIBLE);
                    viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.gameSize.setVisibility(View.VISIBLE);
                    viewHolder.gameVersion.setVisibility(View.VISIBLE);
                    viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 90));

                    // Shows the local version as highlighted text, or nothing when it is null or
                    // empty.
                    if (TextUtils.isEmpty(appModel.getLocalVersion())) {
                        viewHolder.downloadInfo.setText("");
                    } else {
                        viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>最新版本 "
                                + appModel.getLocalVersion() + "</font>"));
                    }

                    if (viewHolder.moreDownBtn.getVisibility() == View.GONE
                            && viewHolder.moreLayout.getVisibility() == View.GONE) {
                        viewHolder.moreDownBtn.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        private class GroupHolder {

            @ViewInject(R.id.manage_head_text)
            public TextView head;

            @ViewInject(R.id.manage_textview_head_count)
            public TextView count;

        }

    }

    /**
     * Views of one update row, filled by field annotations; each click handler reads the model or
     * holder that setChildData put in the view's tag.
     */
    private class UpdateHolder {
        @ViewInject(R.id.game_icon)
        public CornerRectangleImageView gameIcon;
        @ViewInject(R.id.game_name)
        public TextView gameName;
        @ViewInject(R.id.game_version)
        public TextView gameVersion;
        @ViewInject(R.id.game_size)
        public TextView gameSize;

        @ViewInject(R.id.manager_button_detail)
        public Button detailBtn;
         @OnClick(R.id.manager_button_detail)
         public void onDetailOnclick(View v){
             AppModel model =(AppModel) v.getTag();
             PageCtrl.start2GameDetilPage(getActivity(), String.valueOf(model.getGameId()), model.getGameName(),
                     1);
         }

        @ViewInject(R.id.manager_button_update)
        public ManagerDownloadButton updateBtn;

        @ViewInject(R.id.manager_button_ignore)
        public Button ignoreBtn;
        @OnClick(R.id.manager_button_ignore)
        public void OnIgnoreClick(View v){
            //BI统计
            BIStatistics.setEvent("我的相关-更新游戏忽略", null);
            AppModel model =(AppModel) v.getTag();
            // Looks up the cache manager's entry for the same package, because the download state
            // lives there and not on the list model.
            AppModel downloadModel = framework.getAppCacheManager().getAppByPackage(model.getPackageName());
            if (downloadModel != null) {
                int downState = downloadModel.getDownloadState();
                // A task in state 2, 4, 8 or 16 is cancelled before the game is ignored; other
                // states and a missing entry go straight to ignore.
                if (downState == 2 || downState == 4
                        || downState == 8
                        || downState == 16) {
                    framework.handleCancelDownloadTask(downloadModel);
                }
            }
            framework.handleIgnoreDownload(model);

        }

        @ViewInject(R.id.manager_button_unignore)
        public Button unIgnoreBtn;
        @OnClick(R.id.manager_button_unignore)
        public void OnUnIgnoreClick(View v){
            AppModel model =(AppModel) v.getTag();
            // Hands the tagged model to the framework to take it out of the ignore list; the next
            // tick re-reads both lists.
            framework.handleUnignoreDownload(model);
        }

        @ViewInject(R.id.manager_button_downloading_delete)
        public Button deleteBtn;
        @OnClick(R.id.manager_button_downloading_delete)
        public void OnDeleteClick(View v){
            AppModel model = (AppModel) v.getTag();
            // Goes straight to cancelling the download task; no dialog is shown on this path.
            showCancelDialog(model);          
        }
        
        private void showCancelDialog(AppModel item){
            framework.handleCancelDownloadTask(item);
        }
        
        @ViewInject(R.id.manager_button_more_up)
        public Button moreUpBtn;
        @OnClick(R.id.manager_button_more_up)
        public void onMoreUpClick(View v){
            UpdateHolder holder =(UpdateHolder) v.getTag();
            holder.moreLayout.setVisibility(View.GONE);
            holder.moreDownBtn.setVisibility(View.VISIBLE);
        }

        @ViewInject(R.id.manager_button_more_down)
        public Button moreDownBtn;
        @OnClick(R.id.manager_button_more_down)
        public void onMoreDownClick(View v){
            UpdateHolder holder =(UpdateHolder) v.getTag();
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreDownBtn.setVisibility(View.GONE);
        }

        @ViewInject(R.id.game_download_info)
        public TextView downloadInfo;
        
        @ViewInject(R.id.manager_progress)
        public ProgressBar progressBar;

        @ViewInject(R.id.manager_divider)
        public ImageView divider;

        @ViewInject(R.id.manager_relative_more)
        public RelativeLayout moreLayout;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_button_update:// 游戏更新
                ManagerDownloadButton managerDownloadButton = (ManagerDownloadButton) v;
                // A statistics event is recorded only when the button reports state 0; this
                // handler does nothing else with the tap.
                if (managerDownloadButton != null
                        && managerDownloadButton.getDownloadState() == 0) {
                    // BI统计
                     BIStatistics.setEvent("我的相关-更新游戏更新", null);
                }
                break;
            default:
                break;
        }

    }
   
}
