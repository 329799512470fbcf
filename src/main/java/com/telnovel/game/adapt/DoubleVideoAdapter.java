package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目视频列表（ChannelVideoListActivity）：可选的一条大图视频占第一行，其余每行两个视频。
 * 每格由 ViewBinder.getVideoView 画，点开时带上本栏目（播放页据此找下一集）。
 */
public class DoubleVideoAdapter extends BaseAdapter {

	private final Context mContext;
	private List<Video> mData = new ArrayList<Video>();
	private Video mBigVideo;
	private Channel mChannel;

	public DoubleVideoAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Video> data) {
		mData = data == null ? new ArrayList<Video>() : data;
	}

	public void setBigData(Video video) {
		mBigVideo = video;
	}

	public void setChannel(Channel channel) {
		mChannel = channel;
	}

	public void clearData() {
		mData = new ArrayList<Video>();
		mBigVideo = null;
	}

	private int bigRows() {
		return mBigVideo != null ? 1 : 0;
	}

	@Override
	public int getCount() {
		return bigRows() + (mData.size() + 1) / 2;
	}

	/** 一行的视频：大图行一个，其余行一到两个 */
	@Override
	public Object getItem(int position) {
		if (position < bigRows()) {
			return new Video[] { mBigVideo };
		}
		int first = (position - bigRows()) * 2;
		if (first + 1 < mData.size()) {
			return new Video[] { mData.get(first), mData.get(first + 1) };
		}
		return new Video[] { mData.get(first) };
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < bigRows() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Video[] videos = (Video[]) getItem(position);
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		int cells = position < bigRows() ? 1 : 2;
		if (row == null || row.getChildCount() != cells) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int i = 0; i < cells; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			if (i < videos.length) {
				Video v = videos[i];
				if (v.channel == null) {
					v.channel = mChannel;
				}
				int index = position < bigRows() ? 0 : bigRows() + (position - bigRows()) * 2 + i;
				View cell = ViewBinder.getVideoView(mContext, v, old != null && old.getTag() != null ? old : null, index);
				cell.setVisibility(View.VISIBLE);
				if (old != cell) {
					if (old != null) {
						row.removeViewAt(i);
					}
					row.addView(cell, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			} else if (old != null) {
				// 最后一行只有一个视频，右格留空
				old.setVisibility(View.INVISIBLE);
				old.setOnClickListener(null);
			} else {
				View blank = new View(mContext);
				blank.setVisibility(View.INVISIBLE);
				row.addView(blank, new LinearLayout.LayoutParams(0, 1, 1));
			}
		}
		return row;
	}
}
