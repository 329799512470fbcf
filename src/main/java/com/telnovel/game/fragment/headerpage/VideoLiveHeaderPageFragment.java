/*
 * Fills the header page with live-stream channels and builds one VideoLiveListFragment per
 * channel. Channels are requested without cache and parsed by VideoLiveChannelParser. Selecting a
 * channel reports a statistics event and a page-start event that are both named after the
 * channel's title.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.VideoLiveChannelInfo;
import com.telnovel.game.fragment.VideoLiveListFragment;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveChannelParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.List;

/**
 * 直播页：标头是直播栏目(请求 30)，每个栏目一页 VideoLiveListFragment。
 */
public class VideoLiveHeaderPageFragment extends AbsHeaderPageFragment {

    @Override
    public void loadHeaders() {
        RequestManager.getInstance(getActivity()).requestData(RequestManager.REQ_TYPE_LIVE_CHANNEL, ParamParseUtil.paramsVideoLiveChannel().toString(),
                getHeaderLoadListener(), RequestManager.CACHE_TYPE_NOCACHE);
    }

    @Override
    public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content) {
        return VideoLiveChannelParser.ParserToLiveChannelList(content);
    }

    @Override
    public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
        VideoLiveChannelInfo channel;
        // Headers from the parser are passed on as they are. Any other HeaderObject is copied into
        // a new VideoLiveChannelInfo by id and title, so the page always gets that type.
        if (headerObject instanceof VideoLiveChannelInfo) {
            channel = (VideoLiveChannelInfo) headerObject;
        } else {
            channel = new VideoLiveChannelInfo();
            channel.setId(headerObject.getHeaderId());
            channel.setName(headerObject.getHeaderTitle());
        }
        Bundle args = new Bundle();
        args.putSerializable(VideoLiveListFragment.FGMT_ARG_HEADER_ID, channel);
        // The cast requires VideoLiveListFragment to be an AbsPageListFragment, which the base
        // pager adapter relies on.
        return (AbsPageListFragment) Fragment.instantiate(getActivity(), VideoLiveListFragment.class.getName(), args);
    }

    @Override
    public String getHeaderKey() {
        return null;
    }

    @Override
    public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
        // Both names include the channel title, so each channel is reported separately.
        BIStatistics.setEvent("3级Tab-头条直播_" + ho.getHeaderTitle(), null);
        EventReporter2.onPageStart(getActivity(), "直播列表页", "直播/" + ho.getHeaderTitle());
    }

    @Override
    public boolean getHeaderMore() {
        return false;
    }
}
