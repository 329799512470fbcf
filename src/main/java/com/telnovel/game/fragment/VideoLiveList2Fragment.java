/*
 * Extends the live video list with a channel sub-menu shown above the list. initSubHeader starts
 * on the "全部" channel with section 0 and requests the channel list without cache. The listener
 * parses both cached and network answers, and a non-empty list is posted through the handler,
 * which adds a three-column channel table as a list header. Picking a channel records it as the
 * current selection and calls updateListUI with it.
 */
package com.telnovel.game.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.telnovel.game.R;
import com.telnovel.game.adapt.VideoHeaderTableAdapter;
import com.telnovel.game.bean.VideoLiveChannelInfo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveChannelParser;

import java.util.ArrayList;

/**
 * 视频直播二级列表
 */
public class VideoLiveList2Fragment extends VideoLiveListFragment {

    public static final String TAG_NAME = "直播";

    private static final int HANDLER_HEADER_LOAD_SUCESS = 49;

    /**
     * Header id of the chosen channel. It is set to "0" in initSubHeader and used to pre-select
     * that item when the table is built.
     */
    private String mCurSubSelection;// 当前子菜单选项ID

    @Override
    protected void initSubHeader() {
        // sectionId and channelTitle come from the parent class. Section 0 goes with selection id
        // "0", so the 全部 item starts selected when its header id is "0".
        sectionId = 0L;
        mCurSubSelection = String.valueOf(sectionId);// 此tab默认选“全部”
        channelTitle = "全部";
        loadSubHeader();

    }

    private void loadSubHeader() {
        HeaderLoadListener dataLoadListener = new HeaderLoadListener();
        RequestManager.getInstance(getActivity()).requestData(RequestManager.REQ_TYPE_LIVE_CHANNEL, ParamParseUtil.paramsVideoLiveChannel().toString(),
                dataLoadListener, RequestManager.CACHE_TYPE_NOCACHE);
    }

    private class HeaderLoadListener extends RequestManager.DataLoadListener {

        @Override
        public void onCacheLoaded(String content) {
            parseHeaderList(content);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            parseHeaderList(content);
        }

        /**
         * A failed request leaves the list without a sub-header.
         */
        @Override
        public void onFailure(Throwable error, String errMsg) {

        }

    }

    public void parseHeaderList(final String content) {
        ArrayList<VideoLiveChannelInfo> subChannel = VideoLiveChannelParser.ParserToLiveChannelList(content);
        // A null or empty parse result adds nothing. Otherwise the list goes through the handler,
        // so addSubHeader runs on the handler's thread rather than the request callback's.
        if (subChannel == null || subChannel.size() < 1) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(HANDLER_HEADER_LOAD_SUCESS, subChannel));
    }

    private void addSubHeader(ArrayList<VideoLiveChannelInfo> subChannel) {
        // The header is inflated with no parent, and its top divider line is hidden.
        View subHeader = getLayoutInflater(null).inflate(R.layout.video_sub_header, null);
        ImageView topLine = (ImageView) subHeader.findViewById(R.id.iv_topline);
        topLine.setVisibility(View.GONE);
        TableLayout tl = (TableLayout) subHeader.findViewById(R.id.tl_content);
        // 第一步初始化子菜单
        VideoHeaderTableAdapter mVideoHeaderAdapter = new VideoHeaderTableAdapter(COLUMN_NUM, tl, subChannel,
                getActivity());
        // 第二步设置子菜单默认被选中项
        if (mCurSubSelection != null)
            mVideoHeaderAdapter.setSelection(mCurSubSelection);
        // 第三步设置子菜单点击观测者
        mVideoHeaderAdapter.setItemClickListener(new VideoHeaderTableAdapter.ItemClickListener() {

            @Override
            public void onItemClick(Object itemObj, int position) {
                // The cast requires the table adapter to hand back VideoLiveChannelInfo items.
                VideoLiveChannelInfo channel = (VideoLiveChannelInfo) itemObj;
                mCurSubSelection = channel.getHeaderId();
                updateListUI(channel);
            }
        });

        // Each call appends one header view to lvliveList.
        lvliveList.addHeaderView(subHeader);// 最后把容器放在列表顶部
    }

    private static final int COLUMN_NUM = 3;// 子频道菜单列数

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HEADER_LOAD_SUCESS:
                    // msg.obj is always the ArrayList sent by parseHeaderList. A list that comes after
                    // the view was destroyed (the screen left before the answer) builds no header.
                    if (getView() != null)
                        addSubHeader((ArrayList) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

}
