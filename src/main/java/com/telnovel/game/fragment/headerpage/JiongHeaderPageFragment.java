/*
 * Shows photo sections as headers and, for each section, a page listing its albums; tapping an
 * album opens the album screen. Section and album answers both pass through jiongList, which
 * accepts Data either as an array or as an object holding List, and gives an empty list on a parse
 * error. Each AlbumPage gets its Section from its arguments, requests its albums once its view
 * exists, and redraws from both the cached and the server answer. Whether an album has been read
 * is kept in shared preferences and written when the album is opened.
 */
package com.telnovel.game.fragment.headerpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Album;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内涵囧图：标头是囧图栏目(/api/section/list)，每个栏目一页图集列表(/api/photos/list)，
 * 点图集取它的图片(/api/photos/detail)后打开 AlbumGalleryActivity。
 */
public class JiongHeaderPageFragment extends AbsHeaderPageFragment {

	/** 当前页序号(JiongPicActivity 判断能否滑动返回) */
	public int getCurPageIndex() {
		// Returns 0 before the view exists.
		return mViewPager == null ? 0 : mViewPager.getCurrentItem();
	}

	@Override
	public void loadHeaders() {
		RequestManager.getInstance(getActivity()).requestData(RequestBuilder.getSectionListRequest(),
				getHeaderLoadListener(), RequestManager.CACHE_TYPE_NORMAL);
	}

	@Override
	public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String content) {
		ArrayList<Section> list = new ArrayList<Section>();
		for (JSONObject o : jiongList(content)) {
			Section s = new Section();
			// Uses sectionId and falls back to id. If neither key is present, optLong gives 0.
			s.id = o.optLong("sectionId", o.optLong("id"));
			s.name = o.optString("name");
			list.add(s);
		}
		return list;
	}

	@Override
	public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
		Bundle args = new Bundle();
		// The cast works for headers produced by getHeaderList, since Section is Serializable.
		// AlbumPage reads the header back under the same key.
		args.putSerializable("fgmt_args", (Serializable) headerObject);
		AlbumPage page = new AlbumPage();
		page.setArguments(args);
		return page;
	}

	@Override
	public String getHeaderKey() {
		return "jiong_section";
	}

	@Override
	public boolean getHeaderMore() {
		return false;
	}

	@Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject headerObject) {
	}

	/** 囧图接口 {"Code":0,"Data":{"List":[...]}} 中的列表 */
	static List<JSONObject> jiongList(String content) {
		ArrayList<JSONObject> out = new ArrayList<JSONObject>();
		try {
			JSONObject json = new JSONObject(content);
			// If Data is missing, opt returns null, arr stays null and the list is empty. Both
			// {"Data":{"List":[a,b]}} and {"Data":[a,b]} give two objects.
			Object data = json.opt("Data");
			JSONArray arr = data instanceof JSONArray ? (JSONArray) data
					: data instanceof JSONObject ? ((JSONObject) data).optJSONArray("List") : null;
			for (int i = 0; arr != null && i < arr.length(); i++) {
				// getJSONObject throws on an element that is not an object. The catch then returns
				// the objects collected before it.
				out.add(arr.getJSONObject(i));
			}
		} catch (Exception e) {
			// 内容不是囧图格式：当作空列表
		}
		return out;
	}

	/** 囧图栏目 */
	public static class Section implements ScrollableHeader.HeaderObject, Serializable {
		private static final long serialVersionUID = 1L;
		long id;
		String name;

		@Override
		public String getHeaderId() {
			// The numeric id as text, for example 12 becomes "12".
			return String.valueOf(id);
		}

		@Override
		public String getHeaderTitle() {
			return name;
		}
	}

	/** 一个栏目的图集列表 */
	public static class AlbumPage extends AbsPageListFragment {
		private Section mSection;
		private ListView mList;
		private final ArrayList<Album> mAlbums = new ArrayList<Album>();
		private BaseAdapter mAdapter;
		/**
		 * Set once a request has started, which stops onCreateView from requesting again when the
		 * view is recreated. An onPageResume from the host still reloads.
		 */
		private boolean mLoaded;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mSection = (Section) getArguments().getSerializable("fgmt_args");
		}

		@Override
		public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mList = new ListView(mContext);
			mAdapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return mAlbums.size();
				}

				@Override
				public Object getItem(int position) {
					return mAlbums.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return ViewBinder.getAlbumView(mContext, mAlbums.get(position), convertView, position, null);
				}
			};
			mList.setAdapter(mAdapter);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openAlbum(mAlbums.get(position));
				}
			});
			// The host's onPageResume can come before this view exists, while mList is null and
			// the request is skipped, so the page loads here.
			if (!mLoaded) {
				onPageResume();
			}
			return mList;
		}

		@Override
		public ScrollableHeader.HeaderObject getHeaderObject() {
			return mSection;
		}

		@Override
		public void onPageResume() {
			// Without a section or a view there is nothing to fill, and mLoaded stays false.
			if (mSection == null || mList == null) {
				return;
			}
			mLoaded = true;
			RequestManager.getInstance(mContext).requestData(RequestBuilder.getAlbumListRequest(mSection.id, 0),
					new RequestManager.DataLoadListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							show(content);
						}

						// A failure leaves the albums already shown.
						@Override
						public void onFailure(Throwable error, String errMsg) {
						}

						@Override
						public void onCacheLoaded(String content) {
							show(content);
						}
					}, RequestManager.CACHE_TYPE_NORMAL);
		}

		private void show(String content) {
			// Clears and refills instead of appending, so a cached answer followed by the server
			// answer does not duplicate albums.
			mAlbums.clear();
			for (JSONObject o : jiongList(content)) {
				Album album = Album.createFromJSON(o);
				// An album counts as read when the value stored under its own key equals its id.
				// The default -1 applies to albums that were never opened.
				album.setHaveRead(SharedPreferenceManager.read(mContext, "sp_name_albums_item_click",
						"pref_key_albums_item_click" + album.getId(), -1L) == album.getId());
				mAlbums.add(album);
			}
			mAdapter.notifyDataSetChanged();
		}

		private void openAlbum(Album album) {
			// Marked read in memory and in preferences before leaving, so the row shows as read on
			// return.
			album.setHaveRead(true);
			SharedPreferenceManager.write(mContext, "sp_name_albums_item_click",
					"pref_key_albums_item_click" + album.getId(), album.getId());
			mAdapter.notifyDataSetChanged();
			startActivity(new Intent(mContext, AlbumDetailActivity.class).putExtra("album", album));
		}
	}
}
