/*
 * Generic list adapter base that owns a mutable list of items. clearAll empties it and addMoreData
 * appends a page, and each of them refreshes the view.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，支持清空和追加(分页加载)。子类只写 getView。
 */
public abstract class CYouBaseAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	protected List<T> mList = new ArrayList<T>();

	public CYouBaseAdapter(Activity activity) {
		this.mActivity = activity;
	}

	/** 清空数据并刷新 */
	public void clearAll() {
		mList.clear();
		notifyDataSetChanged();
	}

	/** 追加一页数据并刷新 */
	public void addMoreData(List<T> list) {
		// A null page appends nothing but still triggers a refresh.
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
