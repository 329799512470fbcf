/*
 * Shows a two-pane channel browser: the left list holds top-level channels fetched from the
 * network plus a built-in "my subscriptions" entry, and the right list holds the sub-channels of
 * whichever one is selected. Network callbacks and the local subscription query all end by posting
 * a message to mHandler, and the UI is updated only in handleMessage. Each message carries an
 * outcome code in arg1. Sub-channel results also carry the channel id they were requested for, so
 * a late reply for an old selection is dropped. mSIDs holds the subscribed ids; a ContentObserver
 * reloads it whenever the subscription provider changes, and the rows use it to draw their
 * subscribe buttons. When the selected channel reports getFirstIndex() == 1, the sub-list is
 * sorted by pinyin initial and indexed by a FastScrollBar through the SectionIndexer on
 * SubChannelAdapter.
 */
package com.telnovel.game;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.db.SubscribeProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestParam;
import com.telnovel.game.parse.api.ChannelSubListParse;
import com.telnovel.game.parse.api.SubCenterParse;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DataManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.FastScrollBar;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 全部频道列表页面
 *
 */
public class AllChannelListActivity extends Activity {

    /* 消息处理 */
    private static final int MSG_CHANNEL_LOADED = 1; //加载频道数据完成
    private static final int MSG_SUBCHANNEL_LOADED = 2; //加载子频道数据完成
    /**
     * The outcome codes travel in Message.arg1, while the two load codes above travel in
     * Message.what. SCRIBE marks a result that should fall back to, or belongs to, the
     * subscriptions entry.
     */
    private static final int MSG_ARG_LOAD_SUCCESS = 100; //频道或子频道加载成功
    private static final int MSG_ARG_LOAD_SCRIBE = 102; //频道或子频道加载成功,并且是我的订阅
    private static final int MSG_ARG_LOAD_ERROR = 101; //频道或子频道加载失败
    private static final String MSG_DATA_KEY_CID = "ChannelID"; //频道ID
    /* 更多页面中特殊频道ID */


    private final long REFRESH_CHANNEL_ID = -101L;
    /**
     * These ids are negative so they stay apart from real server channel ids. NONE means nothing
     * is selected yet, and the first channel load replaces it.
     */
    private final long SCRIBE_CHANNEL_ID = -102L;
    private final long NONE_CHANNEL_ID = -100L;
    private long mSelectedChannelID = NONE_CHANNEL_ID; //选中频道ID


    /* 布局控件 */
    private ListView cList;
    private ListView scList;
    private FastScrollBar mFastScrollBar;
    private NormalEmptyView mEpty;
    private LayoutInflater mInflater;


    private ChannelAdapter mChannelAdapter; //频道适配器
    private SubChannelAdapter mSubChannelAdapter; //子频道适配器
    private SubscribeObserver mObserver; //数据库变化监听器
    private Handler mHandler;
    /**
     * This flag is set by showFastScroll. bindData reads it to decide whether to draw letter
     * headers, which also require mSectionChars to have been built.
     */
    private boolean mShowFastScrollFlag; //是否显示快速滚动条

    /* 频道数据 */
    private List<Channel> mChannels; //更多页面频道列表
    /**
     * Filled by loadSubscribe before any sub-channel row is bound, because bindData calls
     * mSIDs.contains on every row.
     */
    private Set<Long> mSIDs; //订阅频道ID列表
    private Channel mScribChannel; //我的订阅(伪)
    private Channel mRefreshChannel;//刷新(伪)

    /* 默认初始化选中频道 */
    private Channel mSelectedChannel; //选中频道

    /**
     * The order of steps matters. initView creates both adapters. The two pseudo channels must
     * exist before loadChannels, whose result builder adds mScribChannel. loadSubscribe runs
     * before loadChannels so that mSIDs is set before rows are drawn.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = getLayoutInflater();

        setContentView(R.layout.activity_allchannel);

        //初始化控件
        initView();
        // 初始化Handler

        mHandler = new Handler() {
            // This Handler is created on the UI thread, so every list and empty-view change below
            // runs there, even when the load callbacks post from elsewhere.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CHANNEL_LOADED: {
                        // The list always starts with mScribChannel. Two or fewer entries means
                        // the server gave nothing usable, for example [subscriptions, refresh]
                        // after an error with no cache.
                        List<Channel> channels = (List<Channel>) msg.obj;
                        //如果加载频道数据不足2个
                        if (channels == null || channels.size() <= 2) {
                            //默认加载我的订阅
                            if(mSelectedChannelID==NONE_CHANNEL_ID){
                                mSelectedChannelID = SCRIBE_CHANNEL_ID;
                                mSelectedChannel =mScribChannel;
                            }
                        } else {
                            // With a real list, the first channel flagged isProperty becomes the
                            // selection, replacing any earlier one. Without such a channel, the
                            // selection falls back to subscriptions. A cache hit followed by a
                            // network success can therefore reselect twice.
                            boolean hasProperty = false;
                            for (Channel channel : channels) {
                                if (channel.isProperty()) {
                                    mSelectedChannelID = channel.getId();
                                    mSelectedChannel = channel;
                                    hasProperty = true;
                                    break;
                                }
                            }
                            if (!hasProperty) {
                                mSelectedChannelID = SCRIBE_CHANNEL_ID;
                                mSelectedChannel =mScribChannel;
                            }
                        }

                        // Because && binds tighter than ||, this reads (no data yet AND SCRIBE) OR
                        // SUCCESS. So a SUCCESS result always replaces the list, a SCRIBE result
                        // fills it only if it is still empty, and an ERROR result never replaces
                        // what is already shown.
                        if(mChannelAdapter.getData()==null&&msg.arg1==MSG_ARG_LOAD_SCRIBE||msg.arg1==MSG_ARG_LOAD_SUCCESS)
                            mChannelAdapter.changeData(channels);

                        // An error leaves the empty view clickable, so a tap calls loadSubChannels
                        // again for the current selection.
                        if (msg.arg1==MSG_ARG_LOAD_ERROR) {
                            mEpty.setEmptyRes(R.string.content_empty);
                            mEpty.setEmptyType(2);
                            mEpty.setClickable(true);
                        }

                        cList.setVisibility(View.VISIBLE);

                        // With the refresh entry selected, loading its sub-channels would just
                        // call loadChannels again, so that step is skipped here.
                        if (mSelectedChannelID != REFRESH_CHANNEL_ID) {
                            //加载子频道
                            loadSubChannels(mSelectedChannelID);
                        }
                    }

                    break;

                    case MSG_SUBCHANNEL_LOADED: {
                        List<Channel> sChannels = (List<Channel>) msg.obj;
                        // This is the id the request was made for, set in the Bundle by
                        // loadSubChannels. A mismatch means the user picked another channel
                        // meanwhile, and the reply is ignored.
                        long cid = msg.getData().getLong(MSG_DATA_KEY_CID);

                        // 指定频道没有改变，才更新显示
                        if (mSelectedChannelID == cid) {
                            mSubChannelAdapter.changeData(sChannels);
                            // The fast-scroll bar appears only when there are rows and the
                            // selected channel uses letter indexing. Otherwise it is hidden, and
                            // its scroll listener is removed.
                            if (sChannels != null && sChannels.size() > 0) {
                                showFastScroll(mSelectedChannel.getFirstIndex()==1);
                            } else {
                                showFastScroll(false);
                            }

                            // The empty view shows the no-subscriptions text for the subscriptions
                            // entry. A plain SUCCESS makes it non-clickable, and an ERROR makes it
                            // clickable for a retry.
                            int arg = msg.arg1;
                            if (arg == MSG_ARG_LOAD_SCRIBE) {
                                mEpty.setEmptyRes(R.string.empty_no_subscribe);
                                mEpty.setEmptyType(3);
                            } else if (arg == MSG_ARG_LOAD_SUCCESS) {
                                mEpty.setEmptyRes(R.string.content_empty);
                                mEpty.setEmptyType(3);
                                mEpty.setClickable(false);
                            } else if (arg == MSG_ARG_LOAD_ERROR) {
                                mEpty.setEmptyRes(R.string.content_empty);
                                mEpty.setEmptyType(2);
                                mEpty.setClickable(true);
                            }
                        }
                    }
                    break;
                }
            }
        };

        // These pseudo channels are never sent to the server. loadSubChannels recognises them by
        // their negative ids and either reads the local database or reloads the channel list.
        mScribChannel = new Channel();
        mScribChannel.setName("我的订阅");
        mScribChannel.setId(SCRIBE_CHANNEL_ID);

        mRefreshChannel = new Channel();
        mRefreshChannel.setName("栏目分类");
        mRefreshChannel.setId(REFRESH_CHANNEL_ID);

        // 加载订阅频道id
        loadSubscribe();

        // 加载更多页面的频道列表
        loadChannels();

        // 注册数据库变化监听

        mObserver = new SubscribeObserver(new Handler());
        // Passing true also reports changes to child URIs of CONTENT_URI. The observer's Handler
        // is created here on the UI thread, so onChange runs there.
        getContentResolver().registerContentObserver(SubscribeProvider.CONTENT_URI, true, mObserver);
    }

    /**
     * The observer registered in onCreate is removed here, so it cannot call loadSubscribe after
     * the activity is gone. The scroll bar's popup is also dismissed.
     */
    @Override
    protected void onDestroy() {
        // 取消数据库变化监听
        getContentResolver().unregisterContentObserver(mObserver);
        mFastScrollBar.dismissPopup();
        super.onDestroy();
    }

    /**
     * This is called once from onCreate and again on every provider change. When subscriptions are
     * selected, the right list is rebuilt from the database, since rows may have been added or
     * removed. Otherwise, only the button states are redrawn.
     */
    private void loadSubscribe() {
        // 从数据库加载订阅频道
        mSIDs = DBUtil.getSubscribeIds(getContentResolver());

        if (mSubChannelAdapter != null) {
            // 刷新订阅数据，并刷新列表
            if (mSelectedChannelID == SCRIBE_CHANNEL_ID) {
                loadSubChannels(SCRIBE_CHANNEL_ID);
            } else {
                mSubChannelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the header, the two lists with their adapters, the empty view shared by the
     * sub-list, and the fast-scroll link. It must run before mChannelAdapter, mSubChannelAdapter
     * or mEpty are used.
     */
    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_header_title);
        tv_title.setText(R.string.sbscrb_center);

        /*** 右上角搜索 ***/
        ImageView iv_search = (ImageView) findViewById(R.id.iv_header_right);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setImageResource(R.drawable.selector_header_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCtrl.start(AllChannelListActivity.this, SearchActivity.class, false, null, null);
            }
        });

        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cList = (ListView) findViewById(R.id.list_channel);

        scList = (ListView) findViewById(R.id.list_subchannel);

        mChannelAdapter = new ChannelAdapter();
        cList.setAdapter(mChannelAdapter);

        mSubChannelAdapter = new SubChannelAdapter();
        scList.setAdapter(mSubChannelAdapter);

        mEpty = (NormalEmptyView) findViewById(R.id.empty_subchannel);
        mEpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载子频道
                loadSubChannels(mSelectedChannelID);
            }
        });
        // setEmptyView makes mEpty appear in place of scList whenever
        // mSubChannelAdapter.getCount() is 0.
        scList.setEmptyView(mEpty);

        cList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = (Channel) mChannelAdapter.getItem(position);

                // Tapping the already-selected channel does nothing. Otherwise the sub-list is
                // cleared at once, so old rows never show under the new selection, and the left
                // list is redrawn to move the highlight.
                if (mSelectedChannelID != channel.getId()) {
                    mSelectedChannelID = channel.getId();
                    mSelectedChannel =channel;
                    mEpty.setEmptyType(1);
                    // changeData(null) reads mSelectedChannel.getFirstIndex(), which is why
                    // mSelectedChannel is assigned first.
                    mSubChannelAdapter.changeData(null);

                    mChannelAdapter.notifyDataSetChanged();

                    loadSubChannels(mSelectedChannelID);
                }
            }
        });

        scList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = (Channel) mSubChannelAdapter.getItem(position);
                ChannelVideoListActivity.startPage(AllChannelListActivity.this, false, channel);
            }
        });

        mFastScrollBar = (FastScrollBar) findViewById(R.id.list_fastscroll);
        mFastScrollBar.setSectionListener(new FastScrollBar.SectionListener() {
            @Override

            public void onSectionChanged(int sectionIndex) {
                // Jumps the sub-list to the first row of the tapped section, using the positions
                // recorded in changeData.
                scList.setSelection(mSubChannelAdapter.getPositionForSection(sectionIndex));
            }
        });
    }

    /**
     * Requests the top-level channel list with the cache-first policy. onCacheLoaded and onSuccess
     * can each deliver a result, and each one becomes its own MSG_CHANNEL_LOADED message.
     */
    private void loadChannels() {

        mEpty.setEmptyType(1);

        String requestStr = RequestParam.paramsSubcenter(String.valueOf(0)).toString();
        DataManagerImpl.getInstance(this).requestData(DataManagerImpl.REQ_TYPE_SUBCENTER, requestStr,
                new DataManagerImpl.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {

                        sendResultToUI(content, false);
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {

                        // A failure posts the error list only when getCacheTime() is not positive.
                        // Otherwise it posts nothing and leaves the current lists as they are. The
                        // toast is shown in both cases.
                        if (getCacheTime() <= 0) {
                            // 无缓存时才使用错误
                            sendResultToUI(null, true);
                        }
                        UIHelper.toast(AllChannelListActivity.this, error);
                    }

                    @Override
                    public void onCacheLoaded(String content) {

                        sendResultToUI(content, false);

                    }

                    // Builds the list as mScribChannel followed by either the parsed channels or,
                    // for empty content, the refresh entry. For example, an error gives
                    // [subscriptions, refresh] with size 2.
                    private void sendResultToUI(String content, boolean isError) {

                        List<Channel> channels = new ArrayList<Channel>();
                        channels.add(mScribChannel);
                        if (TextUtils.isEmpty(content)) {
                            channels.add(mRefreshChannel);
                        } else {
                            List<Channel> result = new SubCenterParse(content).getChannelList();
                            if (result != null && result.size() > 0) {
                                channels.addAll(result);
                            }
                        }

                        Message msg = mHandler.obtainMessage(MSG_CHANNEL_LOADED);
                        // A short list while nothing, or subscriptions, is selected counts as
                        // SCRIBE, so the handler falls back to subscriptions without the error
                        // state. ERROR is only reported when a real channel is selected.
                        if(channels.size() <= 2&&(mSelectedChannelID==NONE_CHANNEL_ID||mSelectedChannelID==SCRIBE_CHANNEL_ID))
                            msg.arg1=MSG_ARG_LOAD_SCRIBE;
                        else if (isError)
                            msg.arg1 = MSG_ARG_LOAD_ERROR;
                        else
                            msg.arg1 = MSG_ARG_LOAD_SUCCESS;
                        msg.obj = channels;
                        mHandler.sendMessage(msg);
                    }
                }, DataManagerImpl.CACHE_TYPE_FIRST_REQUEST);
    }

    /**
     * Routes by id. The refresh entry reloads the whole channel list. The subscriptions entry is
     * read synchronously from the database and still posted as a message. Any other id goes to the
     * network. The id is captured so every reply can be matched against mSelectedChannelID.
     */
    private void loadSubChannels(final long channelID) {

        if (channelID == REFRESH_CHANNEL_ID) {
            loadChannels();
        } else if (channelID == SCRIBE_CHANNEL_ID) {
            List<Channel> channels = DBUtil.getSubscribeChannels(getContentResolver());

            Message msg = mHandler.obtainMessage(MSG_SUBCHANNEL_LOADED);
            Bundle bundle = new Bundle();
            bundle.putLong(MSG_DATA_KEY_CID, channelID);
            msg.obj = channels;
            msg.arg1 = MSG_ARG_LOAD_SCRIBE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            // Requests sub-channels for this id, with the same cache-first policy and no-cache
            // error rule as loadChannels.
            String requestStr = RequestParam.paramsGetChannel("0", String.valueOf(channelID)).toString();
            DataManager.getInstance(this);

            DataManagerImpl.DataLoadListener dataListener = new DataManagerImpl.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String content) {

                    sendResultToUI(false, content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {

                    if (getCacheTime() <= 0) {
                        // 无缓存时才使用错误
                        sendResultToUI(true, null);
                    }
                    UIHelper.toast(AllChannelListActivity.this, error);
                }

                @Override
                public void onCacheLoaded(String content) {

                    sendResultToUI(false, content);

                }

                private void sendResultToUI(boolean isError, String content) {

                    // On error the content is null, and the parser's result is passed on as it is.
                    // The handler then relies on arg1 to set up the error view.
                    List<Channel> channels = new ChannelSubListParse(content).getChannelList();

                    Message msg = mHandler.obtainMessage(MSG_SUBCHANNEL_LOADED);
                    msg.obj = channels;
                    Bundle bundle = new Bundle();
                    bundle.putLong(MSG_DATA_KEY_CID, channelID);
                    msg.setData(bundle);
                    if (isError) {
                        msg.arg1 = MSG_ARG_LOAD_ERROR;
                    } else {
                        msg.arg1 = MSG_ARG_LOAD_SUCCESS;
                    }
                    mHandler.sendMessage(msg);
                }
            };
            DataManagerImpl.getInstance(this).requestData(DataManagerImpl.REQ_TYPE_GETC, requestStr, dataListener,
                    DataManagerImpl.CACHE_TYPE_FIRST_REQUEST);

        }
    }

    /**
     * When shown, each scroll maps the first visible row to its section and highlights that
     * section on the bar. For example, with section positions [0,2,4], a first visible row of 3
     * highlights section 1.
     */
    private void showFastScroll(boolean showFlag) {

        this.mShowFastScrollFlag = showFlag;
        if (showFlag) {
            mFastScrollBar.setVisibility(View.VISIBLE);
            scList.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    int sectionIndex = mSubChannelAdapter.getSectionForPosition(firstVisibleItem);
                    mFastScrollBar.setSection(sectionIndex);
                }
            });
        } else {
            mFastScrollBar.setVisibility(View.GONE);
            scList.setOnScrollListener(null);
        }
    }

    /**
     * 数据库订阅变化监听器
     *
     */
    private class SubscribeObserver extends ContentObserver {

        public SubscribeObserver(Handler handler) {

            super(handler);
        }

        /**
         * Any change under the subscription URI reloads mSIDs and refreshes the right list. The
         * same path handles changes made through the subscribe buttons in bindData.
         */
        @Override
        public void onChange(boolean selfChange) {

            loadSubscribe(); // 加载订阅数据
        }
    }

    /**
     * 主频道列表适配器
     *
     */
    private class ChannelAdapter extends BaseAdapter {

        protected List<Channel> mData; // 频道列表

        /**
         * Replaces the list reference and redraws. The list passed in is kept, not copied, and
         * null shows zero rows.
         */
        public void changeData(List<Channel> data) {

            this.mData = data;
            notifyDataSetChanged();
        }

        public List<Channel> getData() {

            return this.mData;
        }

        @Override
        public int getCount() {

            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Rows are plain TextViews built in code and reused through convertView. Each one gets the
         * highlight background when its id equals mSelectedChannelID, which is why a selection
         * change calls notifyDataSetChanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = new TextView(AllChannelListActivity.this);
            }

            Channel channel = mData.get(position);
            TextView cTV = (TextView) convertView;
            cTV.setText(channel.getName());
            cTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            cTV.setTextColor(0xFF69665C);
            cTV.setGravity(Gravity.CENTER);
            cTV.setSingleLine();
            cTV.setEllipsize(TextUtils.TruncateAt.END);
            if (mSelectedChannelID == channel.getId()) {
                cTV.setBackgroundResource(R.drawable.bg_item_cchanel_selected);
            } else {
                cTV.setBackgroundResource(R.drawable.bg_item_cchanel);
            }

            return convertView;
        }
    }

    /**
     * 子频道列表适配器
     *
     */
    private class SubChannelAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * The list that is shown: recommended channels first, followed by the remaining channels.
         */
        protected List<Channel> mSubData; // 频道列表
        private Bitmap mDefaultBitmap; // 默认图片
        private List<Character> mSectionChars; // 索引字母列表
        private List<Integer> mSectionPositions; // 索引位置列表
        /**
         * The number of recommended rows at the top. When it is positive, section 0 is '#' at
         * position 0, and the letter sections start at this offset.
         */
        private int mRcmdSize = 0;

        public SubChannelAdapter(List<Channel> data) {

            this.mSubData = data;
            this.mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.def_channel_small);
        }

        public SubChannelAdapter() {

            this(new ArrayList<Channel>());
        }

        /**
         * Rebuilds the rows and, for letter-indexed channels, the section tables. It reads
         * mSelectedChannel, so that must be non-null on every call, including calls with empty
         * data.
         */
        public void changeData(List<Channel> data) {

            if (data != null && data.size() > 0) {
                List<Channel> rcmdList = new ArrayList<Channel>();
                for (Channel channel : data) {
                    if (channel.isProperty()) {
                        rcmdList.add(channel);
                    }
                }
                List<Channel> finalList = new ArrayList<Channel>();
                mRcmdSize = rcmdList.size();
                // The isProperty rows are always placed first, in the order they arrived.
                if (mRcmdSize > 0) {
                    finalList.addAll(rcmdList);
                }
                Channel[] clist;
                // 字母频道排序分类
                if (mSelectedChannel.getFirstIndex() == 1) {
                    // For letter-indexed channels, the whole input list is sorted by the uppercase
                    // first character of getPyname. Arrays.sort keeps equal keys in their input
                    // order.
                    clist = data.toArray(new Channel[0]);
                    Arrays.sort(clist, new Comparator<Channel>() {
                        @Override
                        public int compare(Channel lhs, Channel rhs) {

                            return  lhs.getPyname().toUpperCase().charAt(0)
                                    - rhs.getPyname().toUpperCase().charAt(0);
                        }
                    });
                } else {
                    // Without letter indexing, the recommended rows are removed from the caller's
                    // list, which is modified in place, so each row appears once after the prefix.
                    if (rcmdList != null && rcmdList.size() > 0) {
                        data.removeAll(rcmdList);
                    }
                    clist = data.toArray(new Channel[0]);
                }
                List<Channel> sortedList = Arrays.asList(clist);
                finalList.addAll(sortedList);

                // 初始化右侧索引数据
                if (mSelectedChannel.getFirstIndex() == 1) {
                    // Each section records its first character and its first absolute row. For
                    // example, with 2 recommended rows and sorted initials A, A, B, the sections
                    // are ['#','A','B'] at positions [0,2,4].
                    mSectionChars = new ArrayList<Character>();
                    mSectionPositions = new ArrayList<Integer>();
                    if (mRcmdSize > 0) {
                        mSectionChars.add('#');
                        mSectionPositions.add(0);
                    }
                    // 0xFFFF starts the scan so that the first channel always opens a section.
                    char oldChar = 0xFFFF;
                    for (int i = 0; i < clist.length; i++) {
                        Channel channel = clist[i];
                        char pyChar = Character.toUpperCase(channel.getPyname().charAt(0));
                        if (pyChar != oldChar) {
                            mSectionChars.add(pyChar);
                            mSectionPositions.add(mRcmdSize + i);
                        }
                        oldChar = pyChar;
                    }
                }
                mSubData = finalList;
            } else {
                mSubData = null;
            }

            // The bar is only given sections for letter-indexed channels. mSectionChars keeps its
            // previous value when this call did not rebuild it.
            if (mSelectedChannel.getFirstIndex() == 1 && mSectionChars != null) {
                mFastScrollBar.setSection(mSectionChars, (mRcmdSize > 0));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return mSubData == null ? 0 : mSubData.size();
        }

        @Override
        public Object getItem(int position) {

            return mSubData.get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // Inflation and the view lookups happen only for new rows. A reused row brings its
                // ViewHolder back through the view tag.
                convertView = mInflater.inflate(R.layout.item_allchannel_sub, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindData(holder, position);

            return convertView;
        }

        private ViewHolder createHolder(View view) {

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tv_char_title = (TextView) view.findViewById(R.id.tv_char_title);
            viewHolder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_snum = (TextView) view.findViewById(R.id.tv_snum);
            viewHolder.iv_scrb = (ImageView) view.findViewById(R.id.iv_scrb);
            viewHolder.iv_rcmd = (ImageView) view.findViewById(R.id.iv_recmd);
            return viewHolder;
        }

        private void bindData(ViewHolder holder, int position) {

            // The image view is tagged with the image URL before loading, and the default bitmap
            // is set first, so a reused row shows the placeholder until its own image arrives.
            final Channel channel = mSubData.get(position);

            String imageUrl = channel.getImg();
            String title = channel.getName();
            int snum = channel.getSnum();

            holder.iv_pic.setTag(channel.getImg());
            holder.iv_pic.setDefaultBitmap(mDefaultBitmap);
            holder.iv_pic.loadChannelImage(imageUrl, 280, 157);
            // Only channels that can be subscribed get a button. Its icon shows the current state,
            // and in the subscriptions list a subscribed row shows the delete icon instead of the
            // added icon.
            if (channel.isSubable()) {
                holder.iv_scrb.setVisibility(View.VISIBLE);
                if (mSIDs.contains(channel.getId())) {
                    if (mSelectedChannelID == SCRIBE_CHANNEL_ID) {
                        holder.iv_scrb.setImageResource(R.drawable.selector_sub_del);
                    } else {
                        holder.iv_scrb.setImageResource(R.drawable.selector_subscribe_added);
                    }
                    // A subscribed channel's displayed count is its snum plus one.
                    snum++;
                } else {
                    holder.iv_scrb.setImageResource(R.drawable.selector_subscribe_add);
                }

                holder.iv_scrb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The add or remove choice uses mSIDs at the moment of the click, not when
                        // the row was bound. The list is redrawn only when SubscribeObserver
                        // reports the change.
                        if (mSIDs.contains(channel.getId())) {
                            DBUtil.rmSubscribe(AllChannelListActivity.this, channel);
                        } else {
                            DBUtil.addSubscribe(AllChannelListActivity.this, channel);
                        }
                    }
                });
            } else {
                holder.iv_scrb.setVisibility(View.GONE);
            }
            holder.tv_name.setText(title);
            holder.tv_snum.setText(getResources().getString(R.string.snum, snum));
            holder.iv_rcmd.setVisibility(channel.isProperty() ? View.VISIBLE : View.GONE);
            // A header shows only on the first row of each section. Row 0 shows the recommended
            // label when it is a recommended row, and later rows show a header when their section
            // character differs from the previous row's.
            if (mShowFastScrollFlag) {
                char titleChar = mSectionChars.get(getSectionForPosition(position));
                if (position == 0) {
                    if (channel.isProperty()) {
                        holder.tv_char_title.setText("推荐");
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);

                    }
                } else {
                    char lastTitleChar = mSectionChars.get(getSectionForPosition(position - 1));
                    if (titleChar == lastTitleChar) {
                        holder.tv_char_title.setVisibility(View.GONE);
                    } else {
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tv_char_title.setVisibility(View.GONE);
            }
        }

        private class ViewHolder {

            public TextView tv_char_title;
            public ImageLoadView iv_pic;
            public TextView tv_name;
            public TextView tv_snum;
            public ImageView iv_scrb;
            public ImageView iv_rcmd;
        }

        /**
         * Returns '#' for rows inside the recommended prefix, and otherwise the uppercase first
         * character of that row's pinyin name.
         */
        private char getTitle(int position) {

            if (position < mRcmdSize) {
                return '#';
            } else {
                Channel channel = mSubData.get(position);
                return channel.getPyname().toUpperCase().charAt(0);
            }
        }

        @Override
        public Object[] getSections() {

            // Converts each section character to a one-character String. It requires changeData to
            // have built mSectionChars.
            int size = mSectionChars.size();
            String[] sections = new String[size];
            for (int i = 0; i < size; i++) {
                sections[i] = Character.toString(mSectionChars.get(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {

            // Looks up the first row of a section directly. The index must be inside
            // mSectionPositions, or get throws.
            return mSectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {

            // Finds the last section whose start is at or before the position. For example, with
            // starts [0,2,5], position 3 gives 1 and position 7 gives 2, the last section.
            // Position 0 always gives 0.
            if (position == 0) {
                return 0;
            }
            int last = mSectionPositions.size() - 1;
            for (int i = 0; i < mSectionPositions.size(); i++) {
                if (position == mSectionPositions.get(i)) {
                    return i;
                } else if (position < mSectionPositions.get(i)) {
                    return i - 1;
                }
            }
            return last;
        }
    }

    /**
     * The activity's resume and pause are forwarded to TCAgent, after the superclass calls.
     */
    protected void onResume() {

        super.onResume();
        TCAgent.onResume(this);
    }

    protected void onPause() {

        super.onPause();
        TCAgent.onPause(this);
    }
}
