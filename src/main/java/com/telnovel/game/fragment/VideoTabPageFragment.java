/*
 * Builds list pages for a header bar of video channels. updateUI fills the headers from Channel
 * objects and stores the parent channel name, which later goes into the list arguments and event
 * names. getListFragment maps each header to a list fragment, and onPageItemSelected records
 * statistics for the chosen header. loadHeaders does nothing and getHeaderList and getHeaderKey
 * return null, so headers are not fetched here but handed in through updateUI.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoTabPageFragment 
 * @Description: 视频父类
 */
public class VideoTabPageFragment extends AbsHeaderPageFragment {
   
   /**
    * Passed to each VideoListFragment as its root title and appended to the BI event name; it
    * stays null until updateUI runs.
    */
   private String parentChannelName;
   private ScrollableHeader.HeaderObject mCurrentHeader;
   
   @Override
   public void loadHeaders() {

   }
   
   public void updateUI(ArrayList<Channel> headerObjects, String channelName){
      updateHeaderUI(false, null, headerObjects);
      this.parentChannelName = channelName;
   }
   
   @Override
   public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
      AbsPageListFragment pageFragement;
      Channel channel;
      // Headers that are not Channel objects are converted; Long.parseLong throws
      // NumberFormatException for a non-numeric id, while an id of "12" becomes channel 12.
      if (headerObject instanceof Channel) {
         channel = (Channel) headerObject;
      } else {
         channel = new Channel();
         channel.setId(Long.parseLong(headerObject.getHeaderId()));
         channel.setName(headerObject.getHeaderTitle());
      }
      // A channel titled 直播 gets VideoLiveList2Fragment with no arguments; every other channel
      // gets VideoListFragment with the channel and the parent name.
      if ("直播".equals(channel.getName())){
            pageFragement = (AbsPageListFragment) Fragment
                  .instantiate(getActivity(),VideoLiveList2Fragment.class.getName(), null);
      } else {
            Bundle args = new Bundle();
            args.putSerializable("fgmt_arg_channel", channel);
            args.putString("fgmt_arg_channel_root_title", parentChannelName);
            pageFragement = (AbsPageListFragment) Fragment.instantiate(
                  getActivity(), VideoListFragment.class.getName(), args);
         }
      return pageFragement;
   }

   @Override
   public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content) {
      return null;
   }

   @Override
   public String getHeaderKey() {
      return null;
   }

   @Override
   public boolean getHeaderMore() {
      return false;
   }

   @Override
   public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
      addTalkingDataEvent(ho);
      mCurrentHeader = ho;
      String channelName = mCurrentHeader.getHeaderTitle();
      // For parent "A" and channel "B" the event is "3级Tab-头条视频_A_B"; a null parent is
      // concatenated as the text "null".
      BIStatistics.setEvent("3级Tab-头条视频_" + parentChannelName +"_"+ channelName);
   }
   
   /**
    * Sends four reports per selection: TalkingData, V2 data, a BI event carrying only the header
    * title, and a page-start event for the video list page.
    */
   private void addTalkingDataEvent(ScrollableHeader.HeaderObject ho){
      StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击点播-"+ho.getHeaderTitle()+"栏目", "点击点播-"+ho.getHeaderTitle()+"栏目", "点击点播-"+ho.getHeaderTitle()+"栏目");
      StatisticalDataUtil.setV2Data(ho.getHeaderTitle(), ho.getHeaderId(), StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
      BIStatistics.setEvent("3级Tab-头条视频_" + ho.getHeaderTitle(),null);
      EventReporter2.onPageStart(getActivity(), "视频列表页", "视频/" + ho.getHeaderTitle());
   }


}
