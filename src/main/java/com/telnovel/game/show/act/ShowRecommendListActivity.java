/*
 * Shows a list of recommended new anchors. onCreate wires an XListView to a
 * ShowRoomGridViewAdapter that shares mDataList, then calls loadData. loadData asks RequestManager
 * for the show-more request with the network-first cache type. A cached or network reply is parsed
 * into mDataList, and a failure is not parsed; either way one message goes to mHandler, which ends
 * the pull refresh, stamps the refresh time or sets the empty view, and redraws the adapter. A
 * pull-down or a tap on the empty view reloads, and tapping a room opens ShowRoomActivity.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 秀场 - 推荐新主播列表
 */
public class ShowRecommendListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener,
        ShowRoomGridViewAdapter.OnItemClickListener {

    private final static String TAG = "ShowRecommendListActivity";

    /**
     * The handler is created with the activity, so its messages run on the main thread. There it
     * can touch the list and empty views whichever thread the request callbacks use.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs before the switch so the pull indicator stops after a success and after a
            // failure alike.
            mListView.stopRefresh();
            switch (msg.what) {
                case MSG_LOAD_DATA_SUCCESS:
                    mListView.setSuccRefreshTime(System.currentTimeMillis());
                    break;
                case MSG_LOAD_DATA_FAIL:
                    // Failure sets empty type 2, replacing the type 1 that loadData sets when a
                    // request starts.
                    mEmptyView.setEmptyType(2);
                    break;
            }
            // Called for every message because mDataList has already been changed by the time the
            // message arrives.
            mAdapter.notifyDataSetChanged();
        };
    };

    /**
     * Success is 0 and failure is -1; only these two are handled in the switch.
     */
    private static final int MSG_LOAD_DATA_SUCCESS = 0;
    private static final int MSG_LOAD_DATA_FAIL    = -1;

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<ShowRoomBean> mDataList;

    private XListView                mListView;
    private ShowRoomGridViewAdapter  mAdapter;
    private NormalEmptyView          mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_show_recommend_list);

        mListView = (XListView) findViewById(R.id.lv_show_roomlist);

        mDataList = new ArrayList<ShowRoomBean>();

        mAdapter = new ShowRoomGridViewAdapter(this, mDataList);
        mAdapter.setContextName("Top10-秀场推荐新主播");
        mListView.setAdapter(mAdapter);

        mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty);
        mEmptyView.setOnClickListener(this);
        mListView.setEmptyView(mEmptyView);

        mListView.setXListViewListener(this);
        // Load-more is turned off, which matches the empty onLoadMore below.
        mListView.setPullLoadEnable(false);
        mAdapter.setOnItemClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        EventReporter2.onPageStart(this, "推荐新主播列表", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    private void loadData() {
        // Resets the empty view to type 1 before every request, including retries from a tap or a
        // pull.
        mEmptyView.setEmptyType(1);
        RequestManager.Request request = RequestBuilder.getShowMoreRequest();
        // onCacheLoaded and onSuccess both call onLoadHotRoomListSuccess, so a cached payload
        // fills the list the same way a network reply does.
        RequestManager.getInstance(ShowRecommendListActivity.this).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String cacheData) {
                L.i(TAG, "load hot room: onCacheLoaded," + cacheData);
                // The cached payload (kept from an earlier success) is shown like a fresh one.
                onLoadHotRoomListSuccess(cacheData);

            }

            @Override
            public void onSuccess(int statuCode, String responseData) {
                L.i(TAG, "load hot room: onSuccess," + statuCode + "," + responseData);
                onLoadHotRoomListSuccess(responseData);
            }

            @Override
            public void onFailure(Throwable cause, String responseData) {
                L.i(TAG, "load hot room: onFailure," + responseData);
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAIL);
            }
        }, RequestManager.CACHE_TYPE_NETWORK_FIRST);
    }

    private void onLoadHotRoomListSuccess(String responseData) {

        ArrayList<ShowRoomBean> beans = ShowRoomListDataParser.parseRecommendAnchorListData(responseData);
        // A null or empty parse result leaves the previous rows in place. The success message is
        // still sent, so the refresh time updates even when no rows changed.
        if (beans != null && beans.size() > 0) {
            mDataList.clear();
            mDataList.addAll(beans);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_DATA_SUCCESS);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the empty view have this listener, so every click that is not
        // back reloads.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            loadData();
        }
    }

    @Override
    public void onRefresh(XListView xListView) {
        loadData();
    }

    @Override
    public void onLoadMore(XListView xListView) {
    }

    @Override
    public void onItemClick(ShowRoomBean room) {
        L.i(TAG, "click item: " + room);
        Intent intent = new Intent(this, ShowRoomActivity.class);
        // The room id travels under the key "roomid".
        intent.putExtra("roomid", room.roomId);
        startActivity(intent);
    }
}
