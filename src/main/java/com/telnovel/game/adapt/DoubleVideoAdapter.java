/*
 * Two-column channel video adapter. An optional big video takes the first row by itself, and the
 * remaining videos are paired in order, so the last row may hold only one. Every cell opens the
 * play page for its video with the current channel.
 */
package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;

/**
 * 频道视频列表(两列)：有大图视频时第一行是它，其后每行并排两个视频；点一个视频打开播放页。
 */
public class DoubleVideoAdapter extends BaseAdapter {

	private Context mContext;
	private Channel mChannel;
	private List<Video> mData = new ArrayList<Video>();
	private Video mBigVideo;

	public DoubleVideoAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Video> data) {
		// Neither this setter nor setBigData refreshes the view; only clearData calls
		// notifyDataSetChanged.
		mData = data == null ? new ArrayList<Video>() : data;
	}

	public void setBigData(Video bigVideo) {
		mBigVideo = bigVideo;
	}

	public void setChannel(Channel channel) {
		mChannel = channel;
	}

	public void clearData() {
		mData = new ArrayList<Video>();
		mBigVideo = null;
		notifyDataSetChanged();
	}

	private int bigRows() {
		return mBigVideo == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		// The pairs are rounded up. For example, with a big video and 5 videos: 1 + (5 + 1) / 2 =
		// 4 rows.
		return bigRows() + (mData.size() + 1) / 2;
	}

	/** 这一行的视频(大图行一个，其余两个，末行可能一个) */
	@Override
	public Object getItem(int position) {
		List<Video> row = new ArrayList<Video>();
		if (position < bigRows()) {
			row.add(mBigVideo);
		} else {
			// Row positions after the big row map to two data indexes each. With a big row,
			// position 3 gives first = (3 - 1) * 2 = 4, and only index 4 exists out of 5.
			int first = (position - bigRows()) * 2;
			for (int i = first; i < first + 2 && i < mData.size(); i++) {
				row.add(mData.get(i));
			}
		}
		return row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call, and convertView is never reused.
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		List<Video> videos = (List<Video>) getItem(position);
		for (int i = 0; i < videos.size(); i++) {
			final Video video = videos.get(i);
			// The binder gets a null convertView and position * 2 + i as the index, worked out
			// from the row position, which includes the big row.
			View cell = ViewBinder.getVideoView(mContext, video, null, position * 2 + i);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageCtrl.startVideoPlayPage(mContext, video, mChannel);
				}
			});
			// Zero width with weight 1 splits the row evenly, so a lone cell on the last row fills
			// the whole width.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}
}
