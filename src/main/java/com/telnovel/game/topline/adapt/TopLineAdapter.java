/*
 * Adapts a mixed list of row objects for a ListView. Each row's view is produced by
 * ViewBinder.getTopLineView, which receives the row object, the recycled view and the position.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条列表的适配器。每行是一个对象：入口列表、Top10 列表、今日推荐列表、要闻分隔行(id 为 "-1" 的 DaysNews)
 * 或一条要闻；视图由 TopLineBinder 按行的类型生成。
 */
public class TopLineAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> mData;

	public TopLineAdapter(Context context, List<Object> data) {
		mContext = context;
		// Null becomes an empty list so getCount never sees null. The given list is stored by
		// reference, so later changes to it show after notifyDataSetChanged.
		mData = data == null ? new ArrayList<Object>() : data;
	}

	public void setData(List<Object> data) {
		// Does not notify the list; callers must call notifyDataSetChanged after replacing the
		// data.
		mData = data == null ? new ArrayList<Object>() : data;
	}

	public List<Object> getData() {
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
		// The position doubles as the id, so an id follows its position rather than its row when
		// the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed through so the binder can reuse it.
		return ViewBinder.getTopLineView(mContext, mData.get(position), convertView, position);
	}
}
