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
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.MyDBUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏-资讯：新闻详情页收藏的文章（MyDBUtils 的新闻表）。点开回到新闻详情；编辑模式下点选，退出编辑时删除选中的。
 */
public class MyNewsCollectFragment extends MyCollectBaseFragment {

	private final List<NewsTab> mNews = new ArrayList<NewsTab>();
	private final Set<String> mSelected = new HashSet<String>();
	private NewsAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_collect_list, container, false);
		ListView list = (ListView) root.findViewById(R.id.video_collect_list);
		mEmptyView = (TextView) root.findViewById(R.id.video_collect_empty);
		mEmptyView.setText(R.string.video_collect_empty_news);
		mAdapter = new NewsAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsTab n = mNews.get(position);
				if (mAdapter.isEditState()) {
					if (!mSelected.remove(n.getNewsId())) {
						mSelected.add(n.getNewsId());
					}
					mAdapter.notifyDataSetChanged();
				} else {
					int type = 0;
					try {
						type = Integer.parseInt(n.getTypeKind());
					} catch (NumberFormatException e) {
					}
					PageCtrl.startNewsDetailActivity(getActivity(), n.getName(), null, n.getNewsId(), null, type);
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
		mNews.clear();
		List<NewsTab> all = MyDBUtils.getInstance(getActivity()).getNewsAll();
		if (all != null) {
			mNews.addAll(all);
		}
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mNews.isEmpty() ? View.VISIBLE : View.GONE);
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
			MyDBUtils.getInstance(getActivity()).deleteNews(id);
		}
		mSelected.clear();
		mAdapter.setEditState(false);
		load();
	}

	private class NewsAdapter extends MyCollectBaseAdapter {
		@Override
		public int getCount() {
			return mNews.size();
		}

		@Override
		public Object getItem(int position) {
			return mNews.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_collect_item, parent, false);
			}
			NewsTab n = mNews.get(position);
			((TextView) convertView.findViewById(R.id.video_collect_item_title)).setText(n.getName());
			ImageView iv = (ImageView) convertView.findViewById(R.id.video_collect_item_img);
			if (!TextUtils.isEmpty(n.getPicURL())) {
				Glide.with(getActivity()).load(n.getPicURL()).into(iv);
			}
			handlerShaderView(getActivity(), position, convertView, mSelected.contains(n.getNewsId()), TYPE_TAB.NEWS_TAB);
			return convertView;
		}
	}
}
