/*
 * Backs the live-stream list with GameLiveDetailInfo items and draws each row through
 * ViewBinder.getGameLiveView in the normal-item style, passing convertView through for recycling.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.GameLiveBinder;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameLiveDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表，每行由 GameLiveBinder 画出。
 */
public class VideoLiveListAdapter extends BaseAdapter {

	private final Context mContext;
	private List<GameLiveDetailInfo> mData = new ArrayList<GameLiveDetailInfo>();

	public VideoLiveListAdapter(Context context, List<GameLiveDetailInfo> data) {
		mContext = context;
		setData(data);
	}

	public void setData(List<GameLiveDetailInfo> data) {
		// A null list becomes empty. setData does not refresh, so the caller calls
		// notifyDataSetChanged.
		mData = data == null ? new ArrayList<GameLiveDetailInfo>() : data;
	}

	public List<GameLiveDetailInfo> getData() {
		return mData;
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
		return ViewBinder.getGameLiveView(mContext, mData.get(position), convertView, position, GameLiveBinder.NORMALITEM);
	}
}
