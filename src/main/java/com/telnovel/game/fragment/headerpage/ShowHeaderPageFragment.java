/*
 * Builds the header page for the show section, offering one fixed "全部主播" header and a
 * ShowListFragment page for each header. loadHeaders hands the header listener an empty cached
 * payload and then requests the show headers from the network first. getHeaderList ignores the
 * content it receives and always returns a single hard-coded section. getListFragment turns any
 * header into a ShowSection and passes it as the serializable "fgmt_args" argument.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.fragment.ShowListFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowSection;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播表头fragment
 */
public class ShowHeaderPageFragment extends AbsHeaderPageFragment {

    @Override
    public void loadHeaders() {
        RequestManager.DataLoadListener dataLoadListener = getHeaderLoadListener();
        // An empty string is reported as the cached result right away, before the network request
        // is issued.
        dataLoadListener.onCacheLoaded("");
        RequestManager reqManager = RequestManager.getInstance(getActivity().getApplicationContext());
        reqManager.requestData(RequestBuilder.getShowHeader(), dataLoadListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);

    }

    @Override
    public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content) {
        List<ShowSection> showSectionList = new ArrayList<ShowSection>();
        // 固定的“全部主播”栏目
        ShowSection showSection = new ShowSection();
        // Id -1 and order -1 set this built-in section apart. Because it is already a ShowSection,
        // getListFragment passes it on unchanged.
        showSection.setId(-1);
        showSection.setStatus("ENABLE");
        showSection.setTagName("全部主播");
        showSection.setOrder(-1);
        // The list is empty at this point, so index 0 makes this the only entry.
        showSectionList.add(0, showSection);
        return showSectionList;
    }

    @Override
    public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
        ShowSection showSection = null;
        // Headers that are not ShowSection objects must carry a numeric header id. Otherwise
        // Long.parseLong throws NumberFormatException.
        if (headerObject instanceof ShowSection) {
            showSection = (ShowSection) headerObject;
        } else {
            showSection = new ShowSection();
            showSection.setId(Long.parseLong(headerObject.getHeaderId()));
            showSection.setTagName(headerObject.getHeaderTitle());
        }

        Bundle args = new Bundle();
        args.putSerializable("fgmt_args", showSection);
        AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment.instantiate(getActivity(), ShowListFragment.class.getName(), args);
        return pageFragement;
    }

    @Override
    public String getHeaderKey() {
        return null;
    }

    public boolean getHeaderAllVisible() {
        return false;
    }

    @Override
    public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
    }

    @Override
    public boolean getHeaderMore() {
        return false;
    }
}
