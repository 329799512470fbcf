/*
 * Lists the videos favorited through FavoriteVideoProvider, newest addTime first, and reloads them
 * on every resume. Unlike the generic list page, the selection lives on each Video's selected
 * flag. In edit mode a tap flips that flag, and onExitEditMode removes each flagged video from the
 * favorites through DBUtil before reloading.
 */
package com.telnovel.game.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.MyVideoCollectAdapter;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteVideoProvider;
import com.telnovel.game.util.DBUtil;

import java.util.ArrayList;

/**
 * 我的收藏-视频：收藏表里的视频，新收藏的在前。编辑模式下点选，退出编辑时删除选中的收藏。
 */
public class MyVideoCollectFragment extends MyCollectBaseFragment {

	private final ArrayList<Video> mVideos = new ArrayList<Video>();
	private MyVideoCollectAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_collect_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.video_collect_list);
		mEmptyView = (TextView) root.findViewById(R.id.video_collect_empty);
		mEmptyView.setText(R.string.video_collect_empty_video);
		mAdapter = new MyVideoCollectAdapter(getActivity(), mVideos);
		list.setAdapter(mAdapter);
		// 非编辑状态下每项自己处理点击（播放）；编辑状态下点一项切换选中
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside edit mode, this listener does nothing with the click.
				if (mAdapter.isEditState()) {
					Video v = mVideos.get(position);
					v.setSelectedState(!v.isSelectedState());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		mVideos.clear();
		// Asks for all video columns, ordered by the favorite's addTime, newest first.
		Cursor c = getActivity().getContentResolver().query(FavoriteVideoProvider.CONTENT_URI, new String[] { "video.*" }, null, null,
				"favorite.addTime desc");
		// A null cursor leaves the list empty, and the empty tip shows.
		if (c != null) {
			while (c.moveToNext()) {
				mVideos.add(Video.createFromCursor(c));
			}
			// The cursor is closed once every row has been turned into a Video.
			c.close();
		}
		mAdapter.setData(mVideos);
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onEnterEditMode() {
		// Before onCreateView there is no adapter, and the call is ignored.
		if (mAdapter != null) {
			mAdapter.setEditState(true);
		}
	}

	@Override
	public void onExitEditMode() {
		if (mAdapter == null) {
			return;
		}
		// Only flagged videos are removed, each by its video id.
		for (Video v : mVideos) {
			if (v.isSelectedState()) {
				DBUtil.rmFavorite(getActivity().getContentResolver(), v.getId());
			}
		}
		mAdapter.setEditState(false);
		load();
	}
}
