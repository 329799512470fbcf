/*
 * Lays out a flat list of videos as rows of two cells for a ListView, so each adapter position
 * stands for a pair of videos rather than one video. getView inflates or reuses a row, then
 * data2ChildHolder fills each cell with cover, title and play count and attaches a click listener.
 * A click logs list-position statistics for the current channel, then either hands an ad item to
 * AdvertisingManager or opens VideoPlayActivity through startPlayVideo, which also records a view
 * event in addTCEvent. The channel, parent channel and played-id set are set from outside and read
 * at bind or click time.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideoNewsAdapter extends BaseAdapter {
    public static final int TYPE_VIDEO_NEWS = 100;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Owned copy of the videos. setData replaces it with a new list, so later changes to the
     * caller's list don't reach the adapter, while getData hands out this list itself.
     */
    private List<Video> videoList = new ArrayList<Video>();
    /**
     * 当前所属的频道
     */
    private Channel mChannel;
    private int mType;
    /**
     * Ids of videos already played, kept by reference, so ids added to the caller's set change
     * title colors on the next bind.
     */
    private Set<Long> mPlayedIds;
    /**
     * Passed to the play screen next to the current channel; it is not used for statistics here.
     */
    private Channel mParentChannel;

    public boolean isScolling = false;
    public int firstItem = 0;
    public int bottmItem = 0;
    /**
     * Videos per row. getCount, getItem, getView and the size of ViewHolder.childs all depend on
     * it, so the row layout needs at least this many children under ll_column.
     */
    private int mcolumn = 2;

    public VideoNewsAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Neither this method nor setData notifies data set observers.
     */
    public void clearData() {
        videoList.clear();
    }

    /**
     * A null list is ignored and the previous data stays.
     */
    public void setData(List<Video> videoList) {
        if (videoList != null) {
            this.videoList = new ArrayList<Video>(videoList);
        }
    }

    public void setPlayedIds(Set<Long> playedIds) {
        mPlayedIds = playedIds;
    }

    public List<Video> getData() {
        return this.videoList;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getCount() {
        // Rows needed to hold every video, rounded up: with 5 videos, (5 - 1) / 2 + 1 = 3 rows,
        // the last one holding a single video. An empty list gives 0.
        return videoList.size() == 0 ? 0 : (videoList.size() - 1) / mcolumn + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the first video of the row: row 2 maps to index 4.
        return videoList.get(mcolumn * position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets its own view type, so its recycled views are never mixed with those of other
        // rows, though both types inflate the same layout here.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_videonews, parent, false);
            // The first mcolumn children of ll_column become the cells, in child order.
            ViewGroup ll = (ViewGroup) view.findViewById(R.id.ll_column);
            for (int i = 0; i < holder.childs.length; i++) {
                View childView = ll.getChildAt(i);
                holder.childs[i] = holdViews(childView);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        for (int i = 0; i < holder.childs.length; i++) {
            // Flat index of cell i in this row. Cells past the end of the list or holding null are
            // made INVISIBLE rather than GONE, so a hidden cell still takes its space in the row.
            // With 5 videos, row 2 shows index 4 and hides index 5.
            if (mcolumn * position + i < videoList.size() && videoList.get(mcolumn * position + i) != null) {
                Video video = videoList.get(mcolumn * position + i);
                data2ChildHolder(mcolumn * position + i, holder.childs[i], video);
                holder.childs[i].view.setVisibility(View.VISIBLE);
            } else {
                holder.childs[i].view.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private class ViewHolder {
        /**
         * Sized from mcolumn when the holder is built.
         */
        public ViewChildHolder[] childs = new ViewChildHolder[mcolumn];
    }

    private class ViewChildHolder {
        public ImageLoadView iv_pic;
        public TextView tv_title;
        public TextView tv_play_count;
        public ImageView iv_adicon;
        public View view;
    }

    private ViewChildHolder holdViews(View view) {
        ViewChildHolder viewChildHolder = new ViewChildHolder();
        viewChildHolder.view = view;
        viewChildHolder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
        viewChildHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        viewChildHolder.tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
        viewChildHolder.iv_adicon = (ImageView) view.findViewById(R.id.iv_adicon);
        return viewChildHolder;
    }

    /**
     * position is the flat video index, not the row, so the statistics below count cells across
     * rows.
     */
    private void data2ChildHolder(final int position, ViewChildHolder holder, final Video video) {
        String imageUrl = video.getImg();
        String title = video.getName();
        int playCount = video.getPnum();
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
        holder.iv_pic.setTargetWH(280, 157);
        holder.iv_pic.loadImage(imageUrl);
        // 标题
        holder.tv_title.setText(title);
        // Played videos get a gray title. All others get the normal color, which has to be set
        // each time because the view may be recycled.
        if (mPlayedIds != null && mPlayedIds.contains(video.getId())) {
            holder.tv_title.setTextColor(Color.GRAY);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.cyou_txt_item_title));
        }
        // 播放数
        holder.tv_play_count.setVisibility(video.ad ? View.GONE : View.VISIBLE);
        // Ad items swap the play count for the ad icon; the count text is still set while hidden.
        holder.iv_adicon.setVisibility(video.ad ? View.VISIBLE : View.GONE);
        holder.tv_play_count.setText(StringUtils.getFormatedPnum(playCount));

        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Position statistics are sent only for the first five cells in channel types 6
                // and 5 and for the first ten in type 1, and they are reported one-based: flat
                // index 2 is logged as 列表-位置3.
                if (mChannel!=null){
                    String channelId=""+mChannel.getId();
                    if (position< 5 && mChannel.getChannelType() == 6){
                        StatisticalDataUtil.setTalkingData("攻略-搜索列表top位置",
								"攻略-搜索-视频列表位置top5", "列表-位置" + (position + 1),
								"列表-位置" + (position + 1));
                    } else if (position < 5 && mChannel.getChannelType() == 5){
                        StatisticalDataUtil.setTalkingData("大搜索-搜索列表top位置",
								"大搜索-视频列表位置top5", "列表-位置" + (position + 1),
								"列表-位置" + (position + 1));
                    } else if (position < 10 && mChannel.getChannelType() == 1){

						StatisticalDataUtil.setTalkingData("视频-点播top位置",
								"视频-点播-" + mChannel.getHeaderTitle()
										+ "栏目列表位置top10", "列表-位置"
										+ (position + 1), "列表-位置"
										+ (position + 1));
                    }
                }

                Channel channel = mChannel;
                if (channel != null) {
                    channel.setVideos(mChannel.getVideos());
                }
                // Ads go to AdvertisingManager with the channel header title as category, or null
                // when no channel is set; all other videos open the player.
                if (video.ad) {
                    String catname = null;
                    if (mChannel != null) {
                        catname = mChannel.getHeaderTitle();
                    }
                    AdvertisingManager.makeUpActionForAdvertising(context, AdvertisingManager.ADPosition.VIDEO_HOMEPAGE_LISTITEM, video.adInfo, catname);
                } else {
                    startPlayVideo(video, channel, mParentChannel);
                }
            }
        });
    }

    /**
     * 点击视频播放
     *
     * @param video 单个视频实体
     */
    private void startPlayVideo(Video video, Channel channel, Channel parentChannel) {
        // Channel and parent channel are put into the bundle even when they are null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_video", video);
        bundle.putSerializable("extra_channel", channel);
        bundle.putSerializable("extra_parent_channel", parentChannel);
        PageCtrl.start(context, VideoPlayActivity.class, false, null, bundle);
        // The view event is recorded after the play screen is requested.
        addTCEvent(video, channel);
    }

    private void addTCEvent(Video video, Channel channel) {
        String gameCode = video.gameCode;
        // Falls back to the channel's game code when the video has none.
        if (TextUtils.isEmpty(gameCode) && channel != null) {
            gameCode = channel.gameCode;
        }
        String valueC = null;
        String valueSource = null;
        // Channel type 5 tags the event as a search item, type 1 adds no extra values, and any
        // other type sends the video length as the source value. With no channel, both values stay
        // null.
        if (channel != null) {
            if (channel.getChannelType() == 5) {
                valueC = "" + StatisticalDataUtil.ItemType.SEARCH;
            } else if (channel.getChannelType() == 1) {

            } else {
                valueSource = String.valueOf(video.length);
            }
        }
        StatisticalDataUtil.setV2Data(video.name, String.valueOf(video.id), StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW, gameCode, null, valueSource, valueC, null);
    }

    public Channel getChannel() {
        return mChannel;
    }

    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }

    public Channel getParentChannel() {
        return mParentChannel;
    }

    public void setParentChannel(Channel mParentChannel) {
        this.mParentChannel = mParentChannel;
    }
}
