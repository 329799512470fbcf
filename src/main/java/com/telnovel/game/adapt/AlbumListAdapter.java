/*
 * Adapter for the album list. It keeps its own copy of the albums and delegates each row's view
 * building and recycling to ViewBinder.getAlbumView.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集专辑列表，每行由 AlbumBinder 画出。
 */
public class AlbumListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Album> mAlbums = new ArrayList<Album>();

	public AlbumListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Album> albums) {
		// The previous albums are replaced with a copy, so later changes to the caller's list do
		// not show up; null yields an empty list.
		mAlbums.clear();
		if (albums != null) {
			mAlbums.addAll(albums);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAlbums.size();
	}

	@Override
	public Album getItem(int position) {
		return mAlbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter itself is passed along, so the binder can refer back to it.
		return ViewBinder.getAlbumView(mContext, mAlbums.get(position), convertView, position, this);
	}
}
