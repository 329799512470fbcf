/*
 * Adapts a list of live-stream entries for a ListView, handing every row to one shared
 * GameLiveRelatedBinder in its double-item style. The list is held as given, so after changing it
 * or calling setData the caller must call notifyDataSetChanged itself.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.GameLiveBinder;
import com.telnovel.game.adapt.viewbinder.GameLiveRelatedBinder;
import com.telnovel.game.bean.GameLiveDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间下方的相关直播，每行由 GameLiveRelatedBinder 画出。
 */
public class LiveRelatedAdapter extends BaseAdapter {

	private final Context mContext;
	private List<GameLiveDetailInfo> mData = new ArrayList<GameLiveDetailInfo>();
	private final GameLiveRelatedBinder mBinder;

	public LiveRelatedAdapter(Context context, List<GameLiveDetailInfo> data) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		setData(data);
		mBinder = new GameLiveRelatedBinder(context);
	}

	public void setData(List<GameLiveDetailInfo> data) {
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
		// The same binder instance draws every row, and convertView is passed through for
		// recycling.
		return mBinder.getGameLiveRelatedView(mContext, mData.get(position), convertView, position, GameLiveBinder.DOUBLEITEM);
	}
}
