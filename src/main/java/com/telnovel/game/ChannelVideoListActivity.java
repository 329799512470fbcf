/*
 * Shows a channel's video list, with a pull-down drawer of sub-categories that swaps the same list
 * over to a chosen child channel, and an animated bar for subscribing to the parent channel. Each
 * load starts in onloadVideos. It builds a request body, runs the request on POOL, fills
 * parentVideoList or childVideoList in the callback, and posts a message code to handler. handler
 * then updates the adapter, the empty views and the pull-to-load state on the UI thread. page, vts
 * and count are shared by both lists. The parent's copies are saved after each parent load and
 * restored by showParentChannel. Channels whose type is not 1 hand the whole area to a
 * VideoListFragment and skip all of this.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.adapt.DoubleVideoAdapter;
import com.telnovel.game.adapt.TreeExpandableListAdapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestParam;
import com.telnovel.game.parse.api.ChannelGetAllParse;
import com.telnovel.game.parse.api.VideosSubChannelParse;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DataManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.CyouSlidingDrawer;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelVideoListActivity extends BaseActivity {
    /**
     * Intent extra key under which startPage stores the Channel that initExtras reads back.
     */
    public final static String EXTRARS_CHANNEL = "EXTRARS_CHANNEL";
    /**
     * Chooses which channel a pull-refresh or load-more applies to: true means parentChannel and
     * parentVideoList, false means childChannel and childVideoList.
     */
    public boolean isParent = true;
    private XListView lv_list;
    private View rl_add_sub;
    private DoubleVideoAdapter adapter;
    private ImageView iv_guide;
    private ImageView iv_fenlei;

    /****************************分类*****************************/
    private CyouSlidingDrawer csd_subchannel;// 分类list抽屉控件
    private ImageView iv_handle;// 抽屉控件的把手按钮
    public ExpandableListView el_tree;// 分类list
    private TreeExpandableListAdapter tree_adapter;
    private View v_shade;//阴影
    private ImageView iv_add_sub;
    private TextView tv_title;//标题
    public Channel parentChannel;// 上一栏目
    public Channel childChannel;// 当前栏目

    /**
     * Every failure code equals its success code plus one (0/1, 2/3, 4/5, 6/7, 8/9). onloadVideos
     * depends on this when it sends msgSuccType + 1 on error.
     */
    private final int MSG_REFRESH_SUCC = 0;// 首次下拉刷新成功
    private final int MSG_REFRESH_FAIL = 1;// 首次下拉刷新失败
    private final int MSG_LOADMORE_SUCC = 2;// 加载更多成功
    private final int MSG_LOADMORE_FAIL = 3;// 加载更多失败
    private final int MSG_TREE_SUCC = 4;// 加载树状分类列表成功
    private final int MSG_TREE_FAIL = 5;// 加载树状分类列表失败
    private final int Child_MSG_REFRESH_SUCC = 6;// 首次下拉刷新成功
    private final int Child_MSG_REFRESH_FAIL = 7;// 首次下拉刷新失败
    private final int Child_MSG_LOADMORE_SUCC = 8;// 加载更多成功
    private final int Child_MSG_LOADMORE_FAIL = 9;// 加载更多失败

    private final int MSG_ADDBAR_SHOW = 20;
    private final int MSG_ADDBAR_HIDE = 21;
    private final int MSG_SHADE = 100; //更改阴影透明度

    private List<Channel> channelList = new ArrayList<Channel>();// 树状分类列表
    private List<Video> parentVideoList = new ArrayList<Video>();// 视频列表
    private List<Video> childVideoList = new ArrayList<Video>();// 视频列表

    /**
     * count, page and vts always describe whichever list was loaded last, parent or child.
     * parentCount, parentPage and parentVts keep the parent's values so they can be restored.
     */
    private int count = 0;// 总条数
    private int parentCount = 0;
    private int parentPage = 1;
    private long parentVts = 0;
    private int page = 1; // 当前页
    private int size = 20; // 每页的个数
    /**
     * Load-more cursor: the vts of the last video in the current list, sent with the next page
     * request.
     */
    private long vts = 0; //视频的发布时间戳
    private Video bigVideo;

    private NormalEmptyView emptyView;
    private NormalEmptyView fenlei_empty;
    private long parentCacheTime;
    private long childCacheTime;
    private boolean isSubed;//是否显示添加删除bar(如果已经订阅过的话,则进入的时候就不会显示添加删除bar,否则会触发bar)
    private boolean isSubale = true;//是否可订阅

    private boolean isParentFirst = true;
    private boolean isChildFirst = true;
    private boolean isPlayFenleiAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so parentChannel is set before any of the
        // base class's setup runs. With no null check, the intent must carry a channel extra, as
        // both startPage overloads provide.
        initExtras();
        super.onCreate(savedInstanceState);
        init();

        //统计事件
        Map<String, Object> mChannelEvent = new HashMap<String, Object>();
        mChannelEvent.put("进入视频栏目首页", parentChannel.getName());
        // Records an analytics event keyed by the parent channel's name.
        TCAgent.onEvent(this, "栏目操作", "进入栏目首页", mChannelEvent);
    }

    @Override
    void setContentView() {
        this.setContentView(R.layout.act_channel_videolist);
    }

    private void init() {

    }

    private void initExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            parentChannel = (Channel) data.getSerializable(EXTRARS_CHANNEL);
        }
    }

    @Override
    public void initViews() {
        iv_fenlei = (ImageView) findViewById(R.id.iv_fenlei);
        iv_guide = (ImageView) findViewById(R.id.iv_guide);
        v_shade = findViewById(R.id.v_shade);
        // The shade starts nearly transparent. MSG_SHADE later changes its alpha as the drawer
        // moves.
        v_shade.getBackground().setAlpha(20);
        iv_add_sub = (ImageView) findViewById(R.id.iv_add_sub);
        rl_add_sub = findViewById(R.id.rl_add_sub);
        lv_list = (XListView) findViewById(R.id.lv_list);
        lv_list.setPullLoadEnable(true);
        lv_list.setScrollable(true);
        lv_list.setXListViewListener(xlistener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(parentChannel.getName());

        // pauseWork(true) is called while the list is dragged or flung, and pauseWork(false) once
        // it comes to rest.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        MainApplication.fb.pauseWork(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滑动时
                        MainApplication.fb.pauseWork(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        /*******************************分类*****************************************/
        el_tree = (ExpandableListView) findViewById(R.id.elv_content);
        el_tree.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true consumes the tap, so groups are not expanded or collapsed by
                // clicking their headers.
                return true;// 屏蔽分组的点击
            }
        });

        csd_subchannel = (CyouSlidingDrawer) findViewById(R.id.slidingdrawer);
        iv_handle = (ImageView) csd_subchannel.getHandle();
        csd_subchannel.setOnDrawerCloseListener(new CyouSlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                // Closing the drawer puts back the normal category icon and hides both the shade
                // and the drawer. onScrollStarted makes them visible again on the next pull.
                iv_fenlei.setBackgroundResource(R.drawable.selector_fenlei);
                v_shade.setVisibility(View.GONE);
                csd_subchannel.setVisibility(CyouSlidingDrawer.INVISIBLE);

            }
        });

        csd_subchannel.setOnDrawerOpenListener(new CyouSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Once the drawer is fully open, the shade is set to its maximum value,
                // screenHight - 50, after 100 ms.
                Message msg = handler.obtainMessage(MSG_SHADE);
                msg.arg1 = MainApplication.screenHight - 50;
                handler.sendMessageDelayed(msg, 100);
                //统计事件
                Map<String, Object> mChannelEvent = new HashMap<String, Object>();
                mChannelEvent.put("展开视频栏目分类", "展开视频栏目分类");
                TCAgent.onEvent(ChannelVideoListActivity.this, "栏目操作", "展开栏目分类", mChannelEvent);

            }
        });
        csd_subchannel.setOnDrawerScrollListener(new CyouSlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollStarted() {
                // The drawer and shade are made visible as soon as a drag begins, so they show
                // during the pull and not only after it opens.
                iv_fenlei.setBackgroundResource(R.drawable.selector_fenlei_up);
                v_shade.setVisibility(View.VISIBLE);
                csd_subchannel.setVisibility(CyouSlidingDrawer.VISIBLE);
            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onScrolling(int position) {
                Message msg = handler.obtainMessage(MSG_SHADE);
                // The drawer position is clamped to screenHight - 50 and used as the shade value.
                // On a 1920 px screen a position of 960 gives alpha 960*200/1920 = 100, and
                // anything past 1870 is held at 1870.
                msg.arg1 = position >= (MainApplication.screenHight - 50) ? (MainApplication.screenHight - 50)
                        : position;
                handler.sendMessageDelayed(msg, 10);
            }
        });
        // 列表无数据界面
        emptyView = (NormalEmptyView) findViewById(R.id.xlist_empty);
        fenlei_empty = (NormalEmptyView) findViewById(R.id.fenlei_empty);
        lv_list.addEmptyView(emptyView);
        el_tree.setEmptyView(fenlei_empty);

        // The gesture detector watches the video list so scrolls and flings can show or hide the
        // subscribe bar.
        setGestureListener(lv_list);

    }

    @Override
    public void initData() {
        // The adapter is created before the channel-type branch, so onResume's
        // notifyDataSetChanged has a non-null adapter in both modes.
        adapter = new DoubleVideoAdapter(ChannelVideoListActivity.this);
        lv_list.setAdapter(adapter);
        // 攻略菜单、游戏的视频（channelType 2、4，不是栏目，不能订阅）：VideoListFragment 按类型请求，代替栏目列表
        if (parentChannel.getChannelType() != 1) {
            // Channels of any type but 1 are marked not subscribable. This makes checkIsSubed keep
            // the bar hidden and lets the gesture listener ignore flings.
            parentChannel.setSubable(false);
            iv_fenlei.setVisibility(View.INVISIBLE);
            ((ViewGroup) lv_list.getParent()).removeAllViews();
            // The parent of lv_list is emptied and a VideoListFragment is put into
            // video_list_content with the channel as its argument. Returning here skips the tree
            // adapter and every parent load below.
            Bundle args = new Bundle();
            args.putSerializable(VideoListFragment.FGMT_ARG_CHANNEL, parentChannel);
            getSupportFragmentManager().beginTransaction().replace(R.id.video_list_content,
                    Fragment.instantiate(this, VideoListFragment.class.getName(), args)).commitAllowingStateLoss();
            return;
        }
        // isParentFirst is set to true so that the first refresh may be answered from cache.
        isParentFirst = true;
        refreshParentChannelVideoList(String.valueOf(parentChannel.getId()));

        tree_adapter = new TreeExpandableListAdapter(this);
        el_tree.setAdapter(tree_adapter);
        el_tree.setGroupIndicator(null);

        iv_fenlei.setVisibility(View.INVISIBLE);
        // The category button appears only when getCcts is positive. isPlayFenleiAnim then makes
        // onWindowFocusChanged start its frame animation once.
        if (parentChannel.getCcts() > 0) {
            iv_fenlei.setVisibility(View.VISIBLE);
            isPlayFenleiAnim = true;
        }
    }

    private void onRefreshData() {
        // Only the first parent refresh passes useCache as true. After it, isParentFirst is false,
        // so a later pull-refresh always goes to the network.
        onloadVideos(parentChannel, MSG_REFRESH_SUCC, isParentFirst);
        isParentFirst = false;
    }

    private void onLoadMoreData() {
        onloadVideos(parentChannel, MSG_LOADMORE_SUCC, false);
    }

    private void onChildRefreshData() {
        // Same as onRefreshData, but for childChannel and the Child_ message codes. It also logs
        // which sub-category was picked under the parent's name.
        onloadVideos(childChannel, Child_MSG_REFRESH_SUCC, isChildFirst);
        isChildFirst = false;
        //统计事件
        Map<String, Object> mSelectChannelEvent = new HashMap<String, Object>();

        mSelectChannelEvent.put(parentChannel.getName(), childChannel.getName());
        TCAgent.onEvent(this, "栏目操作", "选择栏目分类", mSelectChannelEvent);
    }

    private void onChildLoadMoreData() {
        onloadVideos(childChannel, Child_MSG_LOADMORE_SUCC, false);
    }


    /**
     * Both callbacks act only for lv_list and send the request to the parent or child loader
     * according to isParent.
     */
    private XListView.IXListViewListener xlistener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh(XListView view) {
            switch (view.getId()) {
                case R.id.lv_list:
                    if (isParent) {
                        onRefreshData();
                    } else {
                        onChildRefreshData();
                    }
                    break;
            }

        }

        @Override
        public void onLoadMore(XListView view) {
            switch (view.getId()) {
                case R.id.lv_list:
                    if (isParent) {
                        onLoadMoreData();
                    } else {
                        onChildLoadMoreData();
                    }
                    break;

            }

        }
    };

    private void loadChannelTree() {
        final String bodyContent = RequestParam.paramsGetAll(String.valueOf(parentChannel.getId()))
                .toString();
        // Gets the time the cached channel tree was stored, if any. A tree less than 30 minutes
        // old (1,800,000 ms) sets empty type 4, and anything older sets type 1.
        long cachetime = DataManager.getInstance(this).getCacheTime(DataManagerImpl.REQ_TYPE_GETALL, bodyContent);
        // 这里缓存半小时
        long time = System.currentTimeMillis() - cachetime;
        if (time < 1000 * 60 * 30) {
            fenlei_empty.setEmptyType(4);
        } else {
            fenlei_empty.setEmptyType(1);
        }
        POOL.execute(new Runnable() {

            @Override
            public void run() {
                // On success or cache, parentChannel is replaced by the parsed channel and
                // channelList by its children. Both a non-empty and an empty or null list send
                // MSG_TREE_SUCC. Only a parse exception, or onFailure, sends MSG_TREE_FAIL.
                DataManager.getInstance(ChannelVideoListActivity.this).requestGetAll(bodyContent,
                        new DataManager.DataLoadListener() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                try {
                                    ChannelGetAllParse result = new ChannelGetAllParse(content);
                                    parentChannel = result.getChannel();
                                    channelList = parentChannel.getChannels();

                                    if (channelList != null && channelList.size() > 0) {

                                        handler.sendEmptyMessage(MSG_TREE_SUCC);
                                    } else {

                                        handler.sendEmptyMessage(MSG_TREE_SUCC);
                                    }
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(MSG_TREE_FAIL);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String errMsg) {
                                handler.sendEmptyMessage(MSG_TREE_FAIL);// 返回值错误

                            }

                            @Override
                            public void onCacheLoaded(String content) {
                                try {
                                    ChannelGetAllParse result = new ChannelGetAllParse(content);
                                    parentChannel = result.getChannel();
                                    channelList = parentChannel.getChannels();
                                    if (channelList != null && channelList.size() > 0) {
                                        handler.sendEmptyMessage(MSG_TREE_SUCC);
                                    } else {
                                        handler.sendEmptyMessage(MSG_TREE_SUCC);
                                    }
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(MSG_TREE_FAIL);// 数据错误

                                }
                            }

                        }, true);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlist_empty:
                lv_list.startRefresh();
                break;
            case R.id.iv_add_sub: {

                // The subscription is written first. The database is then read again, and only a
                // confirmed subscription calls checkIsSubed, which hides the bar and sets isSubed.
                DBUtil.addSubscribe(this, parentChannel);

                if (DBUtil.isSubed(this.getContentResolver(), parentChannel.getId())) {
                    checkIsSubed(parentChannel);
                }

            }
            break;
            case R.id.fenlei_empty:
                // Tapping the tree's empty view retries the tree load, but only while no
                // categories are held.
                if (channelList == null || channelList.size() <= 0) {
                    loadChannelTree();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_fenlei: {

                if (csd_subchannel.isOpened()) {
                    csd_subchannel.animateClose();
                } else if (!csd_subchannel.isOpened()) {
                    // The tree is fetched the first time the drawer opens, or again if it is still
                    // empty. The drawer then opens at once and shows its empty view until
                    // MSG_TREE_SUCC or MSG_TREE_FAIL arrives.
                    if (channelList == null || channelList.size() <= 0) {
                        fenlei_empty.setEmptyType(1);
                        loadChannelTree();
                    }
                    csd_subchannel.animateOpen();

                }
            }
            break;
        }
    }


    /*********************
     * 栏目首页的逻辑<br>
     *********************/


    private void onloadVideos(final Channel channel, final int msgSuccType, boolean useCache) {
        // A refresh asks for page 1 with vts 0 and reads the cache time of that exact request body
        // into the list header. A load-more asks for page + 1 after the current vts, so with page
        // 2 it asks for page 3.
        int pageTemp = page;

        final String bodyContent;
        if (msgSuccType == MSG_REFRESH_SUCC || msgSuccType == Child_MSG_REFRESH_SUCC) {
            pageTemp = 1;
            bodyContent = RequestParam.paramsGetVideos("" + channel.getId(), "" + 0, "" + pageTemp, "" + size)
                    .toString();

            if (msgSuccType == MSG_REFRESH_SUCC) {

                parentCacheTime = DataManager.getInstance(this).getCacheTime(DataManagerImpl.REQ_TYPE_GETV, bodyContent);
                lv_list.setCacheTime(parentCacheTime);
            } else {
                childCacheTime = DataManager.getInstance(this).getCacheTime(DataManagerImpl.REQ_TYPE_GETV, bodyContent);
                lv_list.setCacheTime(childCacheTime);
            }

        } else {
            bodyContent = RequestParam.paramsGetVideos("" + channel.getId(), "" + vts, "" + (++pageTemp), "" + size)
                    .toString();

        }

        POOL.execute(new Runnable() {

            @Override
            public void run() {
                // The newest listener is stored in dataloadListner, and each callback returns
                // early unless it is still that listener. A response to an earlier request, for
                // example a parent load still running after a switch to a child, is then dropped
                // and cannot overwrite the newer list.
                dataloadListner = new DataManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String contentSuper) {
                        if (dataloadListner != this) {
                            return;
                        }
                        List<Video> videoList = null;
                        // The success codes pick the list to fill: parent codes fill
                        // parentVideoList and child codes fill childVideoList.
                        if (msgSuccType == MSG_REFRESH_SUCC || msgSuccType == MSG_LOADMORE_SUCC) {
                            videoList = parentVideoList;
                        } else {
                            videoList = childVideoList;
                        }
                        try {
                            final String content = contentSuper;
                            VideosSubChannelParse result = new VideosSubChannelParse(content);

                            // A refresh clears the list before appending, and a load-more appends.
                            // page, count and vts change only when the response has videos. An
                            // empty refresh therefore leaves an empty list with the earlier paging
                            // values.
                            if (msgSuccType == MSG_REFRESH_SUCC || msgSuccType == Child_MSG_REFRESH_SUCC) {
                                videoList.clear();
                            }
                            if (result.getVideos() != null
                                    && result.getVideos().size() > 0) {
                                videoList.addAll(result.getVideos());
                                page = result.getCurPage();
                                count = result.getRowCount();

                                if (videoList.size() > 0) {
                                    vts = videoList.get(videoList.size() - 1)
                                            .getVts();
                                }
                            }
                            handler.sendEmptyMessage(msgSuccType);
                        } catch (Exception e) {
                            // A parse error reports the matching failure code, from the
                            // success-plus-one rule.
                            handler.sendEmptyMessage(msgSuccType + 1);//数据错误
                        }
                    }

                    @Override
                    public void onFailure(final Throwable error, String errMsg) {
                        if (dataloadListner != this) {
                            return;
                        }
                        handler.sendEmptyMessage(msgSuccType + 1);
                        // The message is posted first. The error toast is then run on the UI
                        // thread, since this callback may not be on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIHelper.toast(ChannelVideoListActivity.this, error);
                            }
                        });
                    }

                    @Override
                    public void onCacheLoaded(String contentSuper) {
                        if (dataloadListner != this) {
                            return;
                        }
                        List<Video> videoList = null;
                        if (msgSuccType == MSG_REFRESH_SUCC || msgSuccType == MSG_LOADMORE_SUCC) {
                            videoList = parentVideoList;
                        } else {
                            videoList = childVideoList;
                        }
                        try {
                            final String content = contentSuper;
                            VideosSubChannelParse result = new VideosSubChannelParse(content);

                            if (msgSuccType == MSG_REFRESH_SUCC || msgSuccType == Child_MSG_REFRESH_SUCC) {
                                videoList.clear();
                            }
                            if (result.getVideos() != null
                                    && result.getVideos().size() > 0) {
                                videoList.addAll(result.getVideos());
                                page = result.getCurPage();
                                count = result.getRowCount();

                                if (videoList.size() > 0) {
                                    vts = videoList.get(videoList.size() - 1)
                                            .getVts();
                                }
                            }
                            // Cache results carry obj "cache". handler then leaves the
                            // last-refresh time alone, and only network results stamp the current
                            // time.
                            Message msg = handler.obtainMessage(msgSuccType);
                            msg.obj = "cache";
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            Message msg = handler.obtainMessage(msgSuccType + 1);
                            msg.obj = "cache";
                            handler.sendMessage(msg);
                        }
                    }

                };
                DataManager.getInstance(ChannelVideoListActivity.this).requestGetVideos(bodyContent, dataloadListner, useCache);
            }

        });

    }

    /**
     * Holds the listener of the most recent onloadVideos request. The callbacks compare against it
     * to reject superseded responses.
     */
    private DataManager.DataLoadListener dataloadListner;


    /**
     * 启动栏目首页<br>
     * 频道ID为空, 启动activity报错
     *
     * @param from    上一个activity对当前activity
     * @param finish  当前activity启动后，上一个activity是否关闭
     * @param channel 要显示的栏目
     */
    public static void startPage(Context from, boolean finish, Channel channel) {
        // Wraps the channel in the extras under EXTRARS_CHANNEL and asks PageCtrl to open this
        // activity, closing the caller when finish is true.
        Bundle data = new Bundle();
        data.putSerializable(EXTRARS_CHANNEL, channel);
        PageCtrl.start(from, ChannelVideoListActivity.class, finish, null, data);
    }

    /**
     * 按频道Id启动栏目首页
     *
     * @param from      上一个activity对当前activity
     * @param finish    当前activity启动后，上一个activity是否关闭
     * @param channelId 频道Id
     */
    public static void startPage(Context from, boolean finish, long channelId) {
        Bundle data = new Bundle();
        // Only the id is set on the new Channel. Name, type and sub-channel count are left at
        // whatever Channel's defaults are.
        Channel channel = new Channel();
        channel.setId(channelId);
        data.putSerializable(EXTRARS_CHANNEL, channel);
        PageCtrl.start(from, ChannelVideoListActivity.class, finish, null, data);
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Redraws the list and refreshes the subscribe bar state whenever the user returns to this
        // screen.
        adapter.notifyDataSetChanged();
        // The subscription state is re-read on every resume while the parent list is shown, so
        // the bar matches the stored state.
        if (isParent) {
            checkIsSubed(parentChannel);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SUCC: {
                    // Saves the parent's total, page and cursor after a parent refresh, because
                    // they are shared with the child list. showParentChannel restores them from
                    // here.
                    page = 1;
                    // Saves the parent total, page and cursor, because they are shared with the
                    // child list. showParentChannel restores them from here.
                    parentCount = count;
                    parentPage = page;
                    parentVts = vts;
                    lv_list.stopRefresh();

                    // msg.obj is null only for network results, so a cached result does not move
                    // the refresh timestamp.
                    if (msg.obj == null) {
                        parentCacheTime = System.currentTimeMillis();
                        lv_list.setSuccRefreshTime(parentCacheTime);
                    }

                    
                    adapter.setData(parentVideoList);
                    parentChannel.setVideos(parentVideoList);
                    adapter.setChannel(parentChannel);
                    if (bigVideo != null) {
                        adapter.setBigData(bigVideo);
                    }
                    emptyView.setEmptyType(3);
                    // Load-more stays on only while some but not all rows are loaded. With 20 of
                    // 45 it stays on. With 45 of 45, or 0, it is turned off.
                    if (parentVideoList != null
                            && parentVideoList.size() > 0 && parentVideoList.size() < count) {
                        lv_list.setPullLoadEnable(true);
                    } else {
                        lv_list.setPullLoadEnable(false);
                    }
                    if (parentVideoList != null
                            && parentVideoList.size() > 0) {


                        // Stores a vts for the parent channel in the database. It uses the first
                        // video's vts when that video has no big image or is the only one.
                        // Otherwise it uses the second video's vts.
                        if (TextUtils.isEmpty(parentVideoList.get(0).getBigImg()) ||
                                parentVideoList.size() == 1) {
                            changeChannelVts(parentVideoList.get(0).getVts());
                        } else {
                            changeChannelVts(parentVideoList.get(1).getVts());

                        }


                    }


                    adapter.notifyDataSetChanged();

                }
                break;
                case MSG_REFRESH_FAIL: {
                    lv_list.stopRefresh();// 停止刷新
                    emptyView.setEmptyType(2);
                    adapter.notifyDataSetChanged();

                }
                break;
                case MSG_LOADMORE_SUCC: {
                    lv_list.stopLoadMore();// 停止加载更多
                    // A parent load-more keeps the saved page and cursor current. The saved count
                    // is left as set by the last parent refresh.
                    parentPage = page;
                    parentVts = vts;
                    adapter.setData(parentVideoList);
                    L.i("MSG_LOADMORE_SUCC", parentVideoList.size() + "count" + count);
                    // Load-more is turned off once the list holds at least count rows.
                    if (parentVideoList != null && parentVideoList.size() >= count) {
                        lv_list.setPullLoadEnable(false);
                    } else {
                        lv_list.setPullLoadEnable(true);
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
                case MSG_LOADMORE_FAIL: {
                    lv_list.stopLoadMore();// 停止加载更多
                    adapter.notifyDataSetChanged();
                }
                break;
                case MSG_TREE_SUCC: {
                    fenlei_empty.setEmptyType(3);
                    csd_subchannel.setVisibility(CyouSlidingDrawer.VISIBLE);
                    // The title is set again because loadChannelTree replaced parentChannel with
                    // the parsed one.
                    tv_title.setText(parentChannel.getName());
                    tree_adapter.setData(channelList);
                    tree_adapter.notifyDataSetChanged();
                }
                break;
                case MSG_TREE_FAIL: {
                    fenlei_empty.setEmptyType(2);
                    tree_adapter.notifyDataSetChanged();
                }
                break;
                case Child_MSG_REFRESH_SUCC: {
                    page = 1;
                    lv_list.stopRefresh();

                    if (msg.obj == null) {
                        childCacheTime = System.currentTimeMillis();
                        lv_list.setSuccRefreshTime(childCacheTime);
                    }

                    // Clears the big item so a child list shows only its own videos. The child's
                    // paging values are not saved anywhere else, because showParentChannel
                    // restores only the parent's.
                    adapter.setBigData(null);
                    adapter.setData(childVideoList);
                    childChannel.setVideos(childVideoList);
                    adapter.setChannel(childChannel);
                    emptyView.setEmptyType(3);
                    if (childVideoList != null
                            && childVideoList.size() > 0 && childVideoList.size() < count) {
                        lv_list.setPullLoadEnable(true);
                    } else {
                        lv_list.setPullLoadEnable(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
                case Child_MSG_REFRESH_FAIL: {
                    lv_list.stopRefresh();// 停止刷新
                    emptyView.setEmptyType(2);
                    adapter.notifyDataSetChanged();

                }
                break;
                case Child_MSG_LOADMORE_SUCC: {
                    //判断是否还有分页
                    if (childVideoList != null && childVideoList.size() >= count) {
                        lv_list.setPullLoadEnable(false);
                    } else {
                        lv_list.setPullLoadEnable(true);
                    }
                    lv_list.stopLoadMore();// 停止加载更多
                    adapter.setData(childVideoList);
                    adapter.notifyDataSetChanged();
                }
                break;
                case Child_MSG_LOADMORE_FAIL: {
                    lv_list.stopLoadMore();// 停止加载更多
                    adapter.notifyDataSetChanged();
                }
                break;
                case MSG_ADDBAR_SHOW:
                    showBar();
                    break;
                case MSG_ADDBAR_HIDE:
                    hideBar();
                    break;
                case MSG_SHADE:
                    // Maps the drawer position to shade alpha in integer arithmetic, from 0 at the
                    // top up to just under 200 at the clamp of screenHight - 50.
                    v_shade.getBackground().setAlpha((msg.arg1 * 200)
                            / MainApplication.screenHight);
                    L.i("MSG_SHADE", "MSG_SHADE:" + msg.arg1);
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then leaves a child category for the parent list, and
        // only on the parent list finishes the activity.
        if (csd_subchannel.isOpened()) {
            csd_subchannel.animateClose();
        } else if (isParent) {
            super.onBackPressed();
        } else {
            showParentChannel();
        }
    }

    /**
     * 显示父栏目,按返回键时从子分类切换回父栏目列表
     */
    private void showParentChannel() {
        // Any running refresh or load-more indicator is stopped before the list switches back, and
        // isParent is set first so new pulls go to the parent loader.
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        isParent = true;
        // Restores the parent total, page and cursor that the child list overwrote.
        count = parentCount;
        page = parentPage;
        vts = parentVts;

        tv_title.setText(parentChannel.getName());
        checkIsSubed(parentChannel);
        // No request is made here. The saved parent list is shown again, load-more is enabled from
        // the restored count, and the list scrolls back to the top.
        if (parentVideoList != null && parentVideoList.size() >= count) {
            lv_list.setPullLoadEnable(false);
        } else {
            lv_list.setPullLoadEnable(true);
        }

        adapter.setData(parentVideoList);
        parentChannel.setVideos(parentVideoList);
        adapter.setChannel(parentChannel);
        adapter.notifyDataSetChanged();
        lv_list.setSelection(0);
        lv_list.setCacheTime(parentCacheTime);
    }

    /**
     * 由树状分类list,选择子分类
     *
     * @param channel
     */
    private void showChildChannel(Channel channel) {
        // Stops indicators, then sets childChannel and isParent = false, so later refresh and
        // load-more callbacks go to the child loader.
        lv_list.stopRefresh();
        lv_list.stopLoadMore();

        childChannel = channel;
        isParent = false;
        tv_title.setText(childChannel.getName());
        rl_add_sub.setVisibility(View.GONE);
        // The bar is hidden and isSubale is cleared, so gestures cannot bring the bar back while a
        // child is shown. Only the parent can be subscribed here, and checkIsSubed sets the flag
        // again on return.
        isSubale = false;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        csd_subchannel.animateClose();
    }

    /**
     * 栏目首页第一次执行
     */
    public void refreshParentChannelVideoList(String channelId) {
        // Builds the same page-1 body onloadVideos uses, so its cache time matches the parent
        // refresh. A cache younger than 30 minutes loads at once, and an older one asks the list
        // to start a visible pull-refresh.
        final String bodyContentTemp = RequestParam.paramsGetVideos("" + channelId,
                "" + 0, "" + 1, "" + size).toString();
        parentCacheTime = DataManager.getInstance(this).getCacheTime(DataManagerImpl.REQ_TYPE_GETV, bodyContentTemp);
        lv_list.setCacheTime(parentCacheTime);
        // 这里缓存半小时
        long time = System.currentTimeMillis() - parentCacheTime;
        if (time < 1000 * 60 * 30) {
            onRefreshData();
        } else {
            lv_list.startRefresh();
        }


    }

    /**
     * 子分类首页第一次执行
     *
     * @param channel
     */
    public void refreshChildChannelVideoList(Channel channel) {
        // A null channel does nothing. showChildChannel runs first so isParent is already false
        // when the child load or the list's refresh starts.
        if (channel != null) {
            showChildChannel(channel);
            // Resets isChildFirst so the first load of each chosen child may use the cache, even
            // after another child was shown.
            isChildFirst = true;
            final String bodyContentTemp = RequestParam.paramsGetVideos("" + channel.getId(),
                    "" + 0, "" + 1, "" + size).toString();
            childCacheTime = DataManager.getInstance(this).getCacheTime(DataManagerImpl.REQ_TYPE_GETV, bodyContentTemp);
            lv_list.setCacheTime(childCacheTime);
            // 这里缓存半小时
            long time = System.currentTimeMillis() - childCacheTime;
            if (time < 1000 * 60 * 30) {
                onChildRefreshData();
            } else {
                lv_list.startRefresh();
            }
        }
    }


    /*********************
     * 添加订阅条的逻辑<br>
     *********************/

    /**
     * 显示订阅条
     */
    private void showBar() {
        // Visibility changes only in onAnimationEnd, so a bar that is already showing is not
        // animated again. clearAnimation cancels a hide still running before the show starts.
        if (rl_add_sub.getVisibility() == View.VISIBLE) {
            return;
        }
        rl_add_sub.clearAnimation();
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.add_sub_bar_show);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_add_sub.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_add_sub.startAnimation(ani);

    }

    /**
     * 隐藏订阅条
     */
    private void hideBar() {
        // Mirrors showBar: a bar that is already gone is left as it is, and visibility becomes
        // GONE only when the hide animation finishes.
        if (rl_add_sub.getVisibility() == View.GONE) {
            return;
        }
        rl_add_sub.clearAnimation();
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.add_sub_bar_hide);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_add_sub.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_add_sub.startAnimation(ani);

    }

    private void showShade() {

    }


    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Gestures do nothing once the channel is subscribed or cannot be subscribed. The
            // event is still reported as handled.
            if (isSubed || !isSubale) {
                return true;
            }
            int what = MSG_ADDBAR_SHOW;
            // A downward fling, positive velocityY, shows the bar and an upward one hides it. Any
            // pending show or hide is removed, and the new one is posted after 100 ms, so only the
            // last gesture in a burst takes effect.
            if (velocityY > 0) {
                what = MSG_ADDBAR_SHOW;
            } else if (velocityY < 0) {
                what = MSG_ADDBAR_HIDE;
            } else {
                what = MSG_ADDBAR_SHOW;
            }
            handler.removeMessages(MSG_ADDBAR_SHOW);
            handler.removeMessages(MSG_ADDBAR_HIDE);
            Message msg = handler.obtainMessage(what);
            handler.sendMessageDelayed(msg, 100);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (isSubed || !isSubale) {
                return true;
            }
            // Moves smaller than the touch slop are ignored. A positive distanceY means the finger
            // moved up and the content scrolled forward, which hides the bar. A negative distanceY
            // shows it.
            if (Math.abs(distanceY) < Math.abs(ViewConfiguration.getTouchSlop())) {
                return false;
            }
            int what = MSG_ADDBAR_SHOW;
            if (distanceY > 0) {
                what = MSG_ADDBAR_HIDE;
            } else if (distanceY < 0) {
                what = MSG_ADDBAR_SHOW;
            } else {
                what = MSG_ADDBAR_SHOW;
            }
            handler.removeMessages(MSG_ADDBAR_SHOW);
            handler.removeMessages(MSG_ADDBAR_HIDE);
            Message msg = handler.obtainMessage(what);
            handler.sendMessageDelayed(msg, 100);
            return true;
        }
    }

    /**
     * 注册手势监听器
     */
    private void setGestureListener(View view) {
        final GestureDetectorCompat gdc = new GestureDetectorCompat(this,
                new MyGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only watches. Returning false lets the list still receive every
                // touch for its own scrolling and pull handling.
                gdc.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * 检查是否已经订阅、可订阅
     *
     * @param parentChannel
     */
    private void checkIsSubed(Channel parentChannel) {
        // Sets the two flags the gesture listener checks. A subscribable channel shows the bar
        // only when the database has no subscription. A non-subscribable channel always hides it.
        if (parentChannel.isSubable()) {
            isSubale = true;
            if (DBUtil.isSubed(this.getContentResolver(),
                    parentChannel.getId())) {
                rl_add_sub.setVisibility(View.GONE);
                isSubed = true;
            } else {
                rl_add_sub.setVisibility(View.VISIBLE);
                isSubed = false;
            }
        } else {
            rl_add_sub.setVisibility(View.GONE);
            isSubale = false;
        }
    }


    private void changeChannelVts(long vts) {
        // Writes the given vts to the database row of the parent channel's id, which is
        // parentChannel even when called with a value from the parent list.
        DBUtil.updateChannelVts(getContentResolver(), parentChannel.getId(), vts);
    }


    /***********分类引导图*******/

    private void showGuide(final View view) {


        // The guide shows only while the preference flag is true. It stays fully visible for 2 s,
        // fades over 1 s, then is set to GONE.
        if (readFirst()) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setStartOffset(2000);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The flag is cleared when the fade starts, so the guide is not shown again
                    // even if the fade is interrupted.
                    setFisrt(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(alphaAnimation);
        }
    }


    private void setFisrt(boolean isFirst) {
        SharedPreferences sp = getSharedPreferences("cyou_pref", MODE_PRIVATE);
        // The flag is stored under "fenlei_guide" in the private "cyou_pref" file. commit writes
        // it at once and blocks.
        sp.edit().putBoolean("fenlei_guide", isFirst).commit();
    }

    private boolean readFirst() {
        SharedPreferences sp = mContext.getSharedPreferences("cyou_pref", Context.MODE_PRIVATE);
        // The flag defaults to true, so the guide counts as unseen until setFisrt(false) has been
        // called.
        boolean isFirst = sp.getBoolean("fenlei_guide", true);
        return isFirst;
    }

    public void startFenleiAnim() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The frame animation is started here, not in initData, because it needs the window to
        // have focus. The flag is cleared after the first call, so it plays only on the first
        // focus change.
        if (isPlayFenleiAnim) {
            AnimationDrawable ad = (AnimationDrawable) iv_fenlei.getBackground();
            ad.start();
        }
        isPlayFenleiAnim = false;
        super.onWindowFocusChanged(hasFocus);
    }

}
