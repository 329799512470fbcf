/*
 * Lists a channel's videos and keeps the channel in step with them. setData hands the list to the
 * channel, and each bind stamps the channel onto the video before ViewBinder.getVideoView draws
 * it. setChannel must be called before setData for the channel to receive the list.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;

/**
 * 频道视频列表：每行一个视频(VideoBinder)。头部大图轮播的视频另存，不在列表里。
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * May be null. In that case setData skips the channel, and binds set each video's channel to
	 * null.
	 */
	private Channel mChannel;
	private ArrayList<Video> mData = new ArrayList<Video>();
	private ArrayList<Video> mBigData = new ArrayList<Video>();

	public VideoListAdapter(Context context) {
		mContext = context;
	}

	public void setChannel(Channel channel) {
		mChannel = channel;
	}

	/** 换数据即刷新列表(频道页第一页只调这里，不另外刷新) */
	public void setData(ArrayList<Video> data) {
		// A null list becomes empty, and the channel is given that empty list too.
		mData = data == null ? new ArrayList<Video>() : data;
		// 播放页的"下一个"在频道的视频列表里找(同VideoNewsAdapter)
		if (mChannel != null) {
			mChannel.setVideos(mData);
		}
		notifyDataSetChanged();
	}

	public ArrayList<Video> getData() {
		return mData;
	}

	/** 头部轮播用的大图视频 */
	public void setBigData(ArrayList<Video> bigData) {
		// Stored apart from mData. This adapter never counts or draws these videos.
		mBigData = bigData == null ? new ArrayList<Video>() : bigData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// VideoBinder用视频所在的频道打开播放页
		mData.get(position).channel = mChannel;
		// Reads the list again after the channel is assigned, so the binder gets the same, now
		// stamped, video.
		return ViewBinder.getVideoView(mContext, mData.get(position), convertView, position);
	}
}
