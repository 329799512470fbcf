/*
 * Lists play-history videos and binds each row through ViewBinder.getVideoEditView, passing the
 * current edit flag and a fixed true.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录列表；编辑状态下每行显示勾选。
 */
public class PlayRecordAdapter extends BaseAdapter {

	private final Context mContext;
	private List<Video> mData = new ArrayList<Video>();
	/**
	 * Read on every getView. setEditState only stores it, so the caller refreshes the list to
	 * redraw the rows.
	 */
	private boolean mEditState = false;

	public PlayRecordAdapter(Context context, List<Video> data) {
		mContext = context;
		setData(data);
	}

	public void setData(List<Video> data) {
		// A null list becomes empty so that getCount is 0.
		mData = data == null ? new ArrayList<Video>() : data;
	}

	public List<Video> getData() {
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
		return ViewBinder.getVideoEditView(mContext, mData.get(position), convertView, position, mEditState, true);
	}

	public boolean isEditState() {
		return mEditState;
	}

	public void setEditState(boolean editState) {
		mEditState = editState;
	}
}
