package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.MyCollectBaseAdapter;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.util.MyDBUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏-图集：MyDBUtils 的图集表。点开在图集浏览页看封面图；编辑模式下点选，退出编辑时删除选中的。
 */
public class MyGalleryCollectFragment extends MyCollectBaseFragment {

	private final List<GalleryTable> mGalleries = new ArrayList<GalleryTable>();
	private final Set<String> mSelected = new HashSet<String>();
	private GalleryAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_collect_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.video_collect_list);
		mEmptyView = (TextView) root.findViewById(R.id.video_collect_empty);
		mEmptyView.setText(R.string.video_collect_empty_gallery);
		mAdapter = new GalleryAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GalleryTable g = mGalleries.get(position);
				if (mAdapter.isEditState()) {
					if (!mSelected.remove(g.getGroupId())) {
						mSelected.add(g.getGroupId());
					}
					mAdapter.notifyDataSetChanged();
				} else if (!TextUtils.isEmpty(g.getImageURL())) {
					ArrayList<String> urls = new ArrayList<String>();
					urls.add(g.getImageURL());
					Intent in = new Intent(getActivity(), AlbumGalleryActivity.class);
					in.putExtra("urls", urls);
					startActivity(in);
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
		mGalleries.clear();
		List<GalleryTable> all = MyDBUtils.getInstance(getActivity()).getGalleryAll();
		if (all != null) {
			mGalleries.addAll(all);
		}
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mGalleries.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onEnterEditMode() {
		if (mAdapter != null) {
			mSelected.clear();
			mAdapter.setEditState(true);
		}
	}

	@Override
	public void onExitEditMode() {
		if (mAdapter == null) {
			return;
		}
		for (String id : mSelected) {
			MyDBUtils.getInstance(getActivity()).deleteGalleryByGroupId(id);
		}
		mSelected.clear();
		mAdapter.setEditState(false);
		load();
	}

	private class GalleryAdapter extends MyCollectBaseAdapter {
		@Override
		public int getCount() {
			return mGalleries.size();
		}

		@Override
		public Object getItem(int position) {
			return mGalleries.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_collect_item, parent, false);
			}
			GalleryTable g = mGalleries.get(position);
			String title = g.getName();
			if (!TextUtils.isEmpty(g.getPicCount())) {
				title = getString(R.string.video_collect_gallery_title, g.getName(), g.getPicCount());
			}
			((TextView) convertView.findViewById(R.id.video_collect_item_title)).setText(title);
			ImageView iv = (ImageView) convertView.findViewById(R.id.video_collect_item_img);
			if (!TextUtils.isEmpty(g.getImageURL())) {
				Glide.with(getActivity()).load(g.getImageURL()).into(iv);
			}
			handlerShaderView(getActivity(), position, convertView, mSelected.contains(g.getGroupId()), TYPE_TAB.GALLERY_TAB);
			return convertView;
		}
	}
}
