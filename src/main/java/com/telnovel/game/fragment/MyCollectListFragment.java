/*
 * Shared list page for collected items of type T. Subclasses supply loading, ids, titles,
 * pictures, opening and deleting, while this class owns the list, the empty tip and the selection.
 * The selection is a set of item ids toggled by taps in edit mode. onExitEditMode deletes each
 * selected id through the subclass, then clears the set and reloads. The list is reloaded from
 * loadAll on every onResume.
 */
package com.telnovel.game.fragment;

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
import com.telnovel.game.R;
import com.telnovel.game.adapt.MyCollectBaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏里 MyDBUtils 表的一页(资讯、图集)：列表、空提示；点开交给子类；编辑模式下点选，退出编辑时删除选中的。
 */
abstract class MyCollectListFragment<T> extends MyCollectBaseFragment {

	private final List<T> mItems = new ArrayList<T>();
	/**
	 * Holds ids, not positions, so a reload does not shift the selection. Items sharing an id
	 * share one selection state.
	 */
	private final Set<String> mSelected = new HashSet<String>();
	private ListAdapter mAdapter;
	private TextView mEmptyView;

	abstract int emptyText();

	abstract List<T> loadAll();

	abstract String idOf(T item);

	abstract String titleOf(T item);

	abstract String picOf(T item);

	abstract MyCollectBaseAdapter.TYPE_TAB tab();

	abstract void open(T item);

	abstract void delete(String id);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_collect_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.video_collect_list);
		mEmptyView = (TextView) root.findViewById(R.id.video_collect_empty);
		mEmptyView.setText(emptyText());
		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				T item = mItems.get(position);
				if (mAdapter.isEditState()) {
					// remove returns false when the id was not selected, and only then is it
					// added, which toggles it.
					if (!mSelected.remove(idOf(item))) {
						mSelected.add(idOf(item));
					}
					mAdapter.notifyDataSetChanged();
				} else {
					open(item);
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

	/**
	 * loadAll may return null, which is treated as an empty list and shows the empty tip.
	 */
	private void load() {
		mItems.clear();
		List<T> all = loadAll();
		if (all != null) {
			mItems.addAll(all);
		}
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onEnterEditMode() {
		// Before onCreateView there is no adapter, and the call is ignored.
		if (mAdapter != null) {
			// The selection starts empty on each entry into edit mode.
			mSelected.clear();
			mAdapter.setEditState(true);
		}
	}

	@Override
	public void onExitEditMode() {
		// Leaving edit mode always deletes whatever is selected; there is no separate cancel path
		// here.
		if (mAdapter == null) {
			return;
		}
		for (String id : mSelected) {
			delete(id);
		}
		mSelected.clear();
		mAdapter.setEditState(false);
		load();
	}

	private class ListAdapter extends MyCollectBaseAdapter {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_collect_item, parent, false);
			}
			T item = mItems.get(position);
			((TextView) convertView.findViewById(R.id.video_collect_item_title)).setText(titleOf(item));
			ImageView iv = (ImageView) convertView.findViewById(R.id.video_collect_item_img);
			// With no picture, any pending Glide load on a recycled row is cleared so an earlier
			// row's image cannot appear.
			if (!TextUtils.isEmpty(picOf(item))) {
				Glide.with(getActivity()).load(picOf(item)).into(iv);
			} else {
				Glide.clear(iv);
				iv.setImageDrawable(null);
			}
			// Passes whether this row's id is in the selection, together with the subclass's tab
			// type.
			handlerShaderView(getActivity(), position, convertView, mSelected.contains(idOf(item)), tab());
			return convertView;
		}
	}
}
