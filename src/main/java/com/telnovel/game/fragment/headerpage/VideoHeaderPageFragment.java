/*
 * Builds the video news header page: it loads the channel headers and creates a VideoListFragment
 * for each one. loadHeaders sends a REQ_TYPE_VIDEO_NEWS request built from ParamParseUtil, network
 * first, to the shared header listener. getHeaderList parses the returned content into Channel
 * headers with VideoNewsParse. Selecting a page reports several statistics events and then records
 * the selected header.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.VideoNewsParse;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class VideoHeaderPageFragment extends AbsHeaderPageFragment {
    /**
     * Holds the header last passed to onPageItemSelected; it is null until the first selection.
     */
    private ScrollableHeader.HeaderObject mCurrentHeader;

    @Override
    public void loadHeaders() {
        RequestManager.DataLoadListener dataLoadListener = getHeaderLoadListener();
        RequestManager dm = RequestManager.getInstance(getActivity());
        String requestStr = ParamParseUtil.paramsGetVideoNewsHeader().toString();
        dm.requestData(DataManagerImpl.REQ_TYPE_VIDEO_NEWS, requestStr, dataLoadListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
    }

    @Override
    public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content) {
        // Logs the full raw response before it is parsed.
        Log.i("VideoHeaderPageFragment", content);
        ArrayList<Channel> channels = new VideoNewsParse(content).getChannelList();
        return channels;
    }

    @Override
    public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
        Channel channel = null;
        // Other header types are rebuilt as a Channel with only id and name set, so their header
        // id must parse as a long.
        if (headerObject instanceof Channel) {
            channel = (Channel) headerObject;
        } else {
            channel = new Channel();
            channel.setId(Long.parseLong(headerObject.getHeaderId()));
            channel.setName(headerObject.getHeaderTitle());
        }

        Bundle args = new Bundle();
        // The channel is stored under "fgmt_arg_channel", a different key from the one the show
        // page uses.
        args.putSerializable("fgmt_arg_channel", channel);
        AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment
                .instantiate(getActivity(), VideoListFragment.class.getName(), args);
        return pageFragement;
    }

    @Override
    public String getHeaderKey() {
        return null;
    }

    @Override
    public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
        // Statistics are sent before mCurrentHeader changes, so they always describe the newly
        // selected header.
        addTalkingDataEvent(ho);
        mCurrentHeader = ho;
    }

    private void addTalkingDataEvent(ScrollableHeader.HeaderObject ho) {
        // The same "点击点播-<title>栏目" label is passed as all three detail values of the TalkingData
        // event.
        StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击点播-" + ho.getHeaderTitle() + "栏目",
                "点击点播-" + ho.getHeaderTitle() + "栏目", "点击点播-" + ho.getHeaderTitle() + "栏目");
        StatisticalDataUtil.setV2Data(ho.getHeaderTitle(), ho.getHeaderId(), StatisticalDataUtil.ItemType.VIDEO,
                StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
        BIStatistics.setEvent("3级Tab-头条视频_" + ho.getHeaderTitle(), null);
        // Starts page tracking for the list page under the path "视频/" plus the header title.
        EventReporter2.onPageStart(getActivity(), "视频列表页", "视频/" + ho.getHeaderTitle());
    }

    @Override
    public boolean getHeaderMore() {
        return false;
    }

}
