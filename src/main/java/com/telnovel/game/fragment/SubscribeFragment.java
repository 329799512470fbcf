/*
 * Shows the subscription page: a pull-to-refresh list with the user's subscribed channels first,
 * followed by recommended channels the user has not subscribed to. Subscriptions are read from the
 * content providers on a worker pool. Recommendations come from DataManager, either cached or from
 * the network, and fall back to a local "rcmd" file or asset capped at eight entries. Each worker
 * thread writes the shared lists, rebuilds doubleList through makeDoubleList, and posts a message
 * code to handler, which pushes the list into the adapter on the handler's thread. A content
 * observer reloads subscriptions whenever either provider changes.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnovel.game.AllChannelListActivity;
import com.telnovel.game.MainActivityNew;
import com.telnovel.game.OfflineManagementActivity;
import com.telnovel.game.PlayRecordActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.adapt.DoubleChannelAdapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.db.ChannelProvider;
import com.telnovel.game.db.SubscribeProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestParam;
import com.telnovel.game.parse.api.ChannelInfoParse;
import com.telnovel.game.parse.api.ChannelNewParse;
import com.telnovel.game.parse.api.ChannelRmdParse;
import com.telnovel.game.util.AssetUtil;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DataManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.sharedpreferences.SystemPropertyKeeper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件名：SubscribeFragment.java
 * 功能说明：订阅模块
 * 功能：订阅(已订阅频道游戏+推荐游戏)
 * 无列表数据时显示本地的推荐游戏列表
 */
public class SubscribeFragment extends PageContentFragment implements View.OnClickListener {

    private static final String TAG = "SubscribeFragment";

    /**
     * Root view inflated in onCreateView; initViews looks up every child view from it, so it must
     * be set before init runs.
     */
    private View v;
    // 二列订阅列表容器
    private XListView lv_list;
    /**
     * Shown by the list when the adapter is empty; tapping it starts a refresh, and its empty type
     * is switched between 2 and 3 by the handler.
     */
    private NormalEmptyView emptyView;
    // 添加订阅
    private View iv_addsub;
    // 添加订阅动画ImageView
    private View iv_addsub_anim;
    // 搜索框
    private View bt_search;
    // 本地
    private View iv_local;
    // 历史
    private View iv_history;
    /**
     * Activity entry icon, hidden by default and shown only when the system-property JSON has an
     * "activity" entry set to "1"; its background is animated in onViewStateRestored.
     */
    private ImageView activity_flag;

    /** 客户端订阅列表0 **/
    private final int MSG_READCHANNEL_SUB_SUCC = 0;
    /**
     * Each failure code pairs with the success code above it; handleMessage has no case for this
     * code or for MSG_LOADCHANNEL_NEWS_SUCC, so sending either one has no visible effect.
     */
    private final int MSG_READCHANNEL_SUB_FAIL = 1;
    /** 推荐游戏列表2 **/
    private final int MSG_LOADCHANNEL_RCMD_SUCC = 2;
    private final int MSG_LOADCHANNEL_RCMD_FAIL = 3;
    /** 本地缓存订阅推荐4 **/
    private final int MSG_READCHANNEL_RCMD_SUCC = 4;
    private final int MSG_READCHANNEL_RCMD_FAIL = 5;
    /** 刷新订阅内容列表6 **/
    private final int MSG_LOADCHANNEL_NEWS_SUCC = 6;
    private final int MSG_LOADCHANNEL_NEWS_TIME = 7;
    /** 监听到已订阅频道列表变化8 **/
    private final int MSG_READCHANNEL = 8;

    /** 推荐加载成功后，置msg.arg1为1，表示此回调来自本地缓存 **/
    private final int ARG1_ISFROMCACHE = 1;

    /**
     * Subscribed channels as last read from the database by readSubChannels; replaced wholesale,
     * never edited in place.
     */
    private List<Channel> subChannelsList = new ArrayList<Channel>();
    /**
     * Recommended channels from the network, the cache or the local fallback; replaced wholesale
     * by each successful parse.
     */
    private List<Channel> suggestList = new ArrayList<Channel>();
    /**
     * Merged list handed to the adapter; rebuilt by makeDoubleList whenever either source list
     * changes.
     */
    private List<Channel> doubleList = new ArrayList<Channel>();
    /**
     * Time of the last recommend data in epoch milliseconds; it starts at 0, so the first reflush
     * always sees it as older than 30 minutes and starts a refresh.
     */
    private long cacheTime;
    /**
     * True only until the first pull-to-refresh, which is the one refresh allowed to use cached
     * recommend data.
     */
    private boolean isFirst = true;
    private DoubleChannelAdapter adapter;

    /**
     * Provider changes often arrive in bursts. Removing any pending MSG_READCHANNEL before posting
     * a new one 300 ms later collapses a burst into a single readSubChannels call after the last
     * change.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            handler.removeMessages(MSG_READCHANNEL);
            handler.sendEmptyMessageDelayed(MSG_READCHANNEL, 300);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is created here rather than in onCreateView so it outlives view recreation.
        // Subscriptions start loading before the view exists; if the result arrives while lv_list
        // is still null, the handler drops the message, but doubleList still holds the merged
        // list.
        super.onCreate(savedInstanceState);
        adapter = new DoubleChannelAdapter(mContext);
        // Registered with notifyForDescendants true, so changes to any child URI of either
        // provider also reach mObserver. The matching unregister is in onDestroy.
        mContext.getContentResolver().registerContentObserver(SubscribeProvider.CONTENT_URI, true, mObserver);
        mContext.getContentResolver().registerContentObserver(ChannelProvider.CONTENT_URI, true, mObserver);
        readSubChannels();
        L.e("订阅页面onCreate!!!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        v = inflater.inflate(R.layout.fragment_subscribe, container, false);
        init();
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The cast requires activity_flag's background to be an AnimationDrawable. The animation
        // restarts each time the view state is restored, whether or not the flag is visible.
        AnimationDrawable ad = (AnimationDrawable) activity_flag.getBackground();
        ad.start();
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * 初始化
     */
    private void init() {
        // Views must be looked up before initData sets the adapter and calls reflush, and before
        // initListener attaches click handlers to them.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {

        lv_list = (XListView) v.findViewById(R.id.lv_list);
        // Only pull-down refresh is used; load-more is off, which is why onLoadMore handles
        // nothing.
        lv_list.setPullLoadEnable(false);
        lv_list.setScrollable(true);
        lv_list.setXListViewListener(xlistener);

        bt_search = v.findViewById(R.id.ll_search);
        iv_local = v.findViewById(R.id.iv_local);
        iv_history = v.findViewById(R.id.iv_history);
        iv_addsub_anim = v.findViewById(R.id.iv_addsub_anim);
        iv_addsub = v.findViewById(R.id.iv_addsub);
        emptyView = (NormalEmptyView) v.findViewById(R.id.xlist_empty);
        activity_flag = (ImageView) v.findViewById(R.id.activity_flag);
        activity_flag.setVisibility(View.GONE);
        // An empty adapter makes the list show emptyView in its place.
        lv_list.setEmptyView(emptyView);

        setNavController(lv_list);

    }

    private void initData() {

        lv_list.setAdapter(adapter);
        // Runs the same staleness check and daily animation as a later reflush from the host page.
        reflush();
    }

    /**
     * 检查系统属性内容，是否显示活动入口
     */
    private void checkActivityDetail() {
        // Expects JSON like {"result":[{"key":"activity","value":"1"}]}. An empty or missing
        // string leaves the flag at its current visibility.
        String data = SystemPropertyKeeper.readSystemProperty(getActivity());
        JSONArray jsonArrayStr;
        boolean empty = TextUtils.isEmpty(data);
        try {
            if (!empty) {
                jsonArrayStr = new JSONObject(data).getJSONArray("result");
                // The first "activity" entry whose value is "1" or "0" decides visibility and ends
                // the scan. An "activity" entry with any other value is skipped, and if none
                // decides, visibility is left unchanged.
                for (int i = 0; i < jsonArrayStr.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArrayStr.get(i);
                    String key = jsonObj.getString("key");
                    String value = jsonObj.getString("value");
                    if (key.equals("activity") && value.equals("1")) {
                        activity_flag.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (key.equals("activity") && value.equals("0")) {
                            activity_flag.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        iv_addsub.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        iv_local.setOnClickListener(this);
        iv_history.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        activity_flag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled for the history button; the other branches pass null or use
        // their own intent.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        // 添加订阅按钮
            case R.id.iv_addsub:
                PageCtrl.start(mContext, AllChannelListActivity.class, false, null, null);
                break;
            // 画面中间的搜索框
            case R.id.ll_search:
                SearchActivity.startPage(mContext, false);
                break;
            case R.id.iv_local:
                PageCtrl.start(mContext, OfflineManagementActivity.class, false, null, null);
                break;
            case R.id.iv_history:
                // The key/value pair tells PlayRecordActivity which category to open.
                bundle.putString("SETTING_CATEGORY_ACTIVITY", "SETTING_CATEGORY_PLAYRECORD");
                PageCtrl.start(mContext, PlayRecordActivity.class, false, null, bundle);
                break;
            case R.id.xlist_empty:
                //刷新内容
                lv_list.startRefresh();
                break;
            case R.id.activity_flag:
                // Reports the tap to the TalkingData analytics agent before opening the activity
                // web page with the "ACTIVITY" category.
                Map<String, Object> mActivityEntrance = new HashMap<String, Object>();
                mActivityEntrance.put("点击活动入口", "点击活动入口");
                TCAgent.onEvent(mContext, "栏目操作", "点击活动入口", mActivityEntrance);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("CATEGORY", "ACTIVITY");
                startActivity(intent);
                break;
        }
    }

    /**
     * Created on the thread that constructs the fragment, so every case below runs there. Worker
     * threads only write the lists and post codes, and all adapter and view updates happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreateView or after the view is torn down are dropped;
            // the lists keep their data for the next message.
            if (lv_list == null)
                return;
            switch (msg.what) {
                case MSG_READCHANNEL_SUB_SUCC:
                    // Even if the list is empty, setDate still runs. Notifying is skipped while a
                    // refresh is in progress, because MSG_LOADCHANNEL_RCMD_SUCC or _FAIL will
                    // notify when that refresh ends.
                    if (adapter == null)
                        return;
                    adapter.setDate(doubleList);
                    if (doubleList.size() != 0 && !lv_list.isRefreshing()) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Result of the local fallback read. An empty merged list switches the empty view
                // to type 3 before notifying.
                case MSG_READCHANNEL_RCMD_SUCC:
                    adapter.setDate(doubleList);
                    if (doubleList.size() == 0) {
                        emptyView.setEmptyType(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_READCHANNEL_RCMD_FAIL:
                    emptyView.setEmptyType(3);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_LOADCHANNEL_RCMD_SUCC:
                    lv_list.stopRefresh();
                    adapter.setDate(doubleList);
                    // Network results stamp cacheTime with the current time and show it as the
                    // last refresh. Results marked ARG1_ISFROMCACHE keep the cache entry's own
                    // time set in loadRmmdData.
                    if (msg.arg1 != ARG1_ISFROMCACHE) {
                        cacheTime = System.currentTimeMillis();
                        lv_list.setSuccRefreshTime(cacheTime);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // When no recommendations have ever loaded, the local file or asset is read, and
                // that result arrives later as MSG_READCHANNEL_RCMD_SUCC or _FAIL. Otherwise the
                // earlier suggestions stay on screen alongside the current subscriptions.
                case MSG_LOADCHANNEL_RCMD_FAIL:
                    emptyView.setEmptyType(2);
                    lv_list.stopRefresh();
                    if (suggestList.size() == 0) {
                        readRecommend();
                        return;
                    }
                    adapter.setDate(doubleList);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_READCHANNEL:
                    // Debounced reload triggered by mObserver.
                    readSubChannels();
                    break;
            }
        }

    };

    /**
     * 下拉加载监听  分别对  关注游戏列表  推荐列表进行数据加载
     */
    private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh(XListView xlv) {
            switch (xlv.getId()) {
                case R.id.lv_list:
                    //刷新订阅标签，  请求数据
                    loadRmmdData(isFirst);
                    isFirst = false;

                    // Runs in parallel with the recommend request and only does anything when at
                    // least one channel is subscribed.
                    loadChannelNews();
                    break;
            }

        }

        @Override
        public void onLoadMore(XListView xlv) {
            switch (xlv.getId()) {
            }
        }

    };

    private void loadRmmdData(boolean useCache) {
        // The same request body is built in loadCacheTime so both read the same cache entry's
        // time.
        String bodyContent = RequestParam.paramsRecommend("0").toString();
        L.d("dxt", "loadRmmdData  bodyContent = " + bodyContent);
        cacheTime = DataManager.getInstance(mContext).getCacheTime(DataManagerImpl.REQ_TYPE_RECMD, bodyContent);
        lv_list.setCacheTime(cacheTime);
        DataManager.getInstance(mContext).requestRecommend(bodyContent, new DataManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, final String content) {
                // Parsing and list merging run on the worker pool. Only the message code goes back
                // to handler, which then reads the updated doubleList.
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage();
                        try {
                            ChannelRmdParse channelRmdParse = new ChannelRmdParse(content);
                            channelRmdParse.getSubColumnTimeStamp();
                            List<Channel> tempsuggestList = channelRmdParse.getChannelList();
                            // An empty or null list is treated like a failure, so the handler can
                            // fall back to local recommendations.
                            if (tempsuggestList == null || tempsuggestList.size() <= 0) {
                                handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_FAIL);
                                return;
                            }
                            suggestList = tempsuggestList;
                            doubleList = makeDoubleList();
                            handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_SUCC);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_FAIL);
                // Only shows a toast when the first main tab is current and the fragment still has
                // a context; the failure message itself is always sent.
                if (MainActivityNew.mCurrentTabIndex == 0 && mContext != null) {
                    UIHelper.toast(mContext, error);
                }
            }

            @Override
            public void onCacheLoaded(String content) {
                //从缓存加载推荐
                final String content_copy = content;
                POOL.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ChannelRmdParse channelRmdParse = new ChannelRmdParse(content_copy);
                            channelRmdParse.getSubColumnTimeStamp();
                            List<Channel> tempsuggestList = channelRmdParse.getChannelList();
                            if (tempsuggestList == null || tempsuggestList.size() <= 0) {
                                handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_FAIL);
                                return;
                            }
                            suggestList = tempsuggestList;
                            doubleList = makeDoubleList();
                            // Same parsing as onSuccess, but arg1 tells the handler that the data
                            // came from cache so it does not overwrite cacheTime.
                            Message msg = handler.obtainMessage(MSG_LOADCHANNEL_RCMD_SUCC);
                            msg.arg1 = ARG1_ISFROMCACHE;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(MSG_LOADCHANNEL_RCMD_FAIL);
                        }
                    }
                });
            }
        }, useCache);
    }

    /**
     * 请求订阅的游戏变化
     */
    private void loadChannelInfo() {
        if (subChannelsList != null && subChannelsList.size() > 0) {
            for (Channel channel : subChannelsList) {
                // One request per subscribed channel, sending its cts value and id; a channel list
                // of 0 entries sends nothing.
                String bodyContent = RequestParam.paramsChannelInfo(channel.getCts() + "", channel.getId() + "")
                        .toString();
                DataManager.getInstance(mContext).requestChannelInfo(bodyContent, new DataManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, final String content) {
                        try {
                            Channel newchannel = new ChannelInfoParse(content).getNewChannel();
                            if (newchannel != null) {
                                // Updates are written through the content resolver. If they notify
                                // either watched URI, mObserver schedules a reload of the
                                // subscription list.
                                DBUtil.updateChannelNews(mContext.getContentResolver(), newchannel);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                    }
                }, false);
            }
        }
    }

    /**
     * 请求订阅的游戏是否有新内容
     */
    private void loadChannelNews() {

        if (subChannelsList != null && subChannelsList.size() > 0) {

            // A single batch request covers all subscribed channels, unlike loadChannelInfo, which
            // sends one request per channel.
            String bodyContent = RequestParam.paramsChannelNew(subChannelsList).toString();
            DataManager.getInstance(mContext).requestChannelNew(bodyContent, new DataManager.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, final String content) {
                    POOL.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<Channel> news = new ChannelNewParse(content).getChannelList();
                                if (news != null && news.size() >= 0) {
                                    // Writes the new-content flags for all returned channels in
                                    // one batch through the content resolver.
                                    DBUtil.updateChannelNewsApplyBatch(mContext.getContentResolver(), news);
                                }
                                handler.sendEmptyMessage(MSG_LOADCHANNEL_NEWS_SUCC);
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                }

                @Override
                public void onCacheLoaded(String content) {
                }
            }, false);
        }
    }

    private void loadCacheTime() {
        String bodyContent = RequestParam.paramsRecommend("0").toString();
        // Shows the cached recommend data's time on the list without sending any request.
        cacheTime = DataManager.getInstance(mContext).getCacheTime(DataManagerImpl.REQ_TYPE_RECMD, bodyContent);
        lv_list.setCacheTime(cacheTime);
    }

    /**
     * 从本地获取已关注频道
     */
    private void readSubChannels() {
        POOL.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reads on the worker pool because it queries the content resolver. The old
                    // list reference is replaced, so code iterating the previous list still sees
                    // it unchanged.
                    List<Channel> tempsubChannelsList = DBUtil.getSubscribeChannels(mContext.getContentResolver());
                    subChannelsList = tempsubChannelsList;
                    doubleList = makeDoubleList();
                    handler.sendEmptyMessage(MSG_READCHANNEL_SUB_SUCC);
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_READCHANNEL_SUB_FAIL);
                }
            }
        });
    }

    /**
     * 从本地获取推荐频道 ,显示默认最多8个
     */
    private void readRecommend() {
        L.i("readRecommend");
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // A recommend file in app storage takes priority over the bundled "rcmd" asset.
                File file = StorageUtil.getFile("rcmd");
                if (file.exists()) {
                    L.d("Load recommend from file");
                    BufferedInputStream inputStream = null;
                    ByteArrayOutputStream outputStream = null;
                    try {
                        inputStream = new BufferedInputStream(new FileInputStream(file));
                        outputStream = new ByteArrayOutputStream();
                        final byte[] buf = new byte[1024 * 8];
                        int len = inputStream.read(buf);
                        // Copies 8 KB chunks until read returns -1. A read of 0 bytes also ends
                        // the loop.
                        while (len != -1) {
                            if (len == 0) {
                                break;
                            }
                            outputStream.write(buf, 0, len);
                            len = inputStream.read(buf);
                        }
                        // ByteArrayOutputStream.toString() decodes the bytes with the platform
                        // default charset.
                        String json = outputStream.toString();
                        List<Channel> tempsuggestList = new ChannelRmdParse(json).getChannelList();
                        if (tempsuggestList != null && tempsuggestList.size() > 0) {
                            List<Channel> tempsuggestList8 = new ArrayList<Channel>();
                            int count = tempsuggestList.size();
                            // Keeps at most the first eight channels, e.g. 12 parsed channels
                            // become entries 0 to 7, and 5 parsed channels are all kept.
                            if (count >= 8)
                                count = 8;
                            for (int i = 0; i < count; i++) {
                                tempsuggestList8.add(tempsuggestList.get(i));
                            }
                            suggestList = tempsuggestList8;
                            doubleList = makeDoubleList();
                            handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_SUCC);
                        } else {
                            handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_FAIL);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_FAIL);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_FAIL);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    L.d("Load recommend from asset");
                    // Without a context no message is sent, so the empty view keeps whatever type
                    // it already had.
                    if (mContext != null) {
                        String json = AssetUtil.readJsonFromAsset(mContext, "rcmd");
                        if (TextUtils.isEmpty(json)) {
                            handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_FAIL);
                        } else {
                            List<Channel> tempsuggestList = new ChannelRmdParse(json).getChannelList();
                            if (tempsuggestList != null && tempsuggestList.size() > 0) {
                                List<Channel> tempsuggestList8 = new ArrayList<Channel>();
                                int count = tempsuggestList.size();
                                if (count >= 8)
                                    count = 8;
                                for (int i = 0; i < count; i++) {
                                    tempsuggestList8.add(tempsuggestList.get(i));
                                }
                                suggestList = tempsuggestList8;
                                doubleList = makeDoubleList();
                                handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_SUCC);
                            } else {
                                handler.sendEmptyMessage(MSG_READCHANNEL_RCMD_FAIL);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 已订阅频道在前，未订阅的推荐频道在后，合成doubleList
     */
    private synchronized List<Channel> makeDoubleList() {
        // Synchronized on the fragment so that two pool tasks cannot interleave building the list.
        // Example: subscribed [A, B] and suggested [B, C, D] give [A, B, C, D]; B appears once
        // because contains uses Channel.equals.
        doubleList.clear();
        doubleList = new ArrayList<Channel>();
        ArrayList<Channel> temp = new ArrayList<Channel>();
        for (Channel channel : suggestList) {
            if (!subChannelsList.contains(channel)) {
                temp.add(channel);
            }
        }
        doubleList.addAll(subChannelsList);
        doubleList.addAll(temp);
        return doubleList;
    }

    @Override
    public void onDestroy() {
        // Pairs with both registrations in onCreate, since one observer instance was registered
        // for both URIs.
        mContext.getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        L.i(TAG, "onDestroyView");
        // Detaches the adapter, which lives as long as the fragment, from the list view being
        // destroyed; onCreateView sets it again on the new list.
        lv_list.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void reflush() {
        L.i(TAG, lv_list + "");
        if (null != lv_list) {
            // Refreshes only when the data is more than 30 minutes old (1,800,000 ms). For
            // example, a cacheTime 20 minutes old just updates the label, while 0 always triggers
            // a refresh.
            if ((System.currentTimeMillis() - cacheTime) > 30 * 60 * 1000) {
                lv_list.startRefresh();
            }
            lv_list.setCacheTime(cacheTime);
        }
        // Both calls below touch views from initViews, so reflush needs onCreateView to have run
        // even when lv_list is checked above.
        startSubAnim();
        checkActivityDetail();
    }

    public void startSubAnim() {
        SharedPreferences sp = mContext.getSharedPreferences("cyou_pref", Context.MODE_PRIVATE);
        // Stores the time of the last animation in "cyou_pref". A missing value defaults to 0, so
        // the first run always animates.
        long animtime = sp.getLong("animtime", 0);
        long now = System.currentTimeMillis();
        java.sql.Date taday = new Date(now);
        java.sql.Date cacheDay = new Date(animtime);
        // Animates at most once per calendar day, as compared by DateUtil.dayDiff. The new time is
        // saved with commit before the animation starts, so a second reflush the same day skips
        // it.
        if (DateUtil.dayDiff(taday, cacheDay) != 0) {
            sp.edit().putLong("animtime", now).commit();

            iv_addsub_anim.clearAnimation();
            Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.add_sub_rotate);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // While the rotation plays, the real button is hidden and the animated copy is
                    // shown; onAnimationEnd reverses this.
                    iv_addsub.setVisibility(View.INVISIBLE);
                    iv_addsub_anim.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_addsub.setVisibility(View.VISIBLE);
                    iv_addsub_anim.setVisibility(View.INVISIBLE);
                }
            });
            iv_addsub_anim.startAnimation(ani);
        }
    }
}
