/*
 * Backs a news list with NewsDetail items and sends each row to ViewBinder.getNewsView, together
 * with the request type fixed at construction.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表(频道资讯、搜索结果)，每行由 NewsBinder 画出。
 */
public class NewsListAdapter extends BaseAdapter {

	private final Context mContext;
	private List<NewsDetail> mData = new ArrayList<NewsDetail>();
	/**
	 * Passed unchanged to every row bind.
	 */
	private final int mRequestType;

	public NewsListAdapter(Context context, List<NewsDetail> data, int requestType) {
		mContext = context;
		setData(data);
		mRequestType = requestType;
	}

	public void setData(List<NewsDetail> data) {
		// A null list becomes empty. setData does not refresh by itself, so the caller calls
		// notifyDataSetChanged.
		mData = data == null ? new ArrayList<NewsDetail>() : data;
	}

	public List<NewsDetail> getData() {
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
		return ViewBinder.getNewsView(mContext, mData.get(position), convertView, position, mRequestType);
	}

	public void clear() {
		// Swaps in a new list rather than clearing the current one, so a list the caller passed to
		// setData keeps its contents.
		mData = new ArrayList<NewsDetail>();
		notifyDataSetChanged();
	}
}
