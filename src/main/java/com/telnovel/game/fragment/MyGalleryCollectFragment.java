/*
 * Gallery tab of the collection page. It reads and deletes gallery rows from MyDBUtils by group id
 * and shows the picture count in the title when one is stored. A tap opens AlbumGalleryActivity
 * with a one-element URL list holding the row's image.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.MyCollectBaseAdapter;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.util.MyDBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-图集：MyDBUtils 的图集表。点开在图集浏览页看封面图。
 */
public class MyGalleryCollectFragment extends MyCollectListFragment<GalleryTable> {

	@Override
	int emptyText() {
		return R.string.video_collect_empty_gallery;
	}

	@Override
	List<GalleryTable> loadAll() {
		return MyDBUtils.getInstance(getActivity()).getGalleryAll();
	}

	@Override
	String idOf(GalleryTable g) {
		return g.getGroupId();
	}

	@Override
	String titleOf(GalleryTable g) {
		// With no count, the plain name is shown; otherwise it is the formatted string filled with
		// the name and the count.
		return TextUtils.isEmpty(g.getPicCount()) ? g.getName()
				: getString(R.string.video_collect_gallery_title, g.getName(), g.getPicCount());
	}

	@Override
	String picOf(GalleryTable g) {
		return g.getImageURL();
	}

	@Override
	MyCollectBaseAdapter.TYPE_TAB tab() {
		return MyCollectBaseAdapter.TYPE_TAB.GALLERY_TAB;
	}

	@Override
	void open(GalleryTable g) {
		// A row without an image URL does nothing when tapped.
		if (!TextUtils.isEmpty(g.getImageURL())) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(g.getImageURL());
			Intent in = new Intent(getActivity(), AlbumGalleryActivity.class);
			in.putExtra("urls", urls);
			startActivity(in);
		}
	}

	@Override
	void delete(String id) {
		MyDBUtils.getInstance(getActivity()).deleteGalleryByGroupId(id);
	}
}
