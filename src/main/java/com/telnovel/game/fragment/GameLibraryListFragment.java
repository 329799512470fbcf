/*
 * Loads one page of up to 20 rank entries for the category given in argument top_cate_id (default
 * "0"), lists them, and opens GameRankDetailActivity with the tapped game's code and name. A
 * filter button above the list asks the host activity for the opposite of the current panel state.
 * The button text changes only when isOpenScreening is called back. Cached and network answers
 * both pass through show, where an empty parse keeps whatever is already listed.
 */
package com.telnovel.game.fragment;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.adapt.NewsRankAdapter;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameRankParser;

/**
 * 端游排行榜列表：按 operStatus(排行分类)取排行，点一行打开游戏详情；
 * 列表上方的"筛选"按钮通知宿主打开/收起筛选面板。
 */
public class GameLibraryListFragment extends Fragment {

	public static final String ARG_TOP_CATE_ID = "top_cate_id";
	/**
	 * Only page 1 is ever requested, so at most this many rows appear.
	 */
	private static final int PAGE_SIZE = 20;

	/** "筛选"按钮：isAuto 为 false 表示用户点的 */
	public interface OnHeaderMoreBtnListener {
		void onHeaderViewState(boolean isAuto, boolean isScreeningOpen);
	}

	private OnHeaderMoreBtnListener mListener;
	private final ArrayList<GameRankDetail> mList = new ArrayList<GameRankDetail>();
	private NewsRankAdapter mAdapter;
	private TextView mScreeningBtn;
	private TextView mEmptyView;
	/**
	 * The last state given to isOpenScreening. It survives view recreation because it lives on the
	 * fragment.
	 */
	private boolean mScreeningOpen;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnHeaderMoreBtnListener) {
			mListener = (OnHeaderMoreBtnListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		mScreeningBtn = new TextView(getActivity());
		mScreeningBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mScreeningBtn.setPadding(20, 16, 20, 16);
		mScreeningBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// mScreeningOpen is not changed here; it flips only when the host calls
					// isOpenScreening.
					mListener.onHeaderViewState(false, !mScreeningOpen);
				}
			}
		});
		root.addView(mScreeningBtn);
		// Applies the kept state to the freshly created button, e.g. "收起筛选" if the panel was open
		// before the view was rebuilt.
		isOpenScreening(mScreeningOpen);

		mEmptyView = new TextView(getActivity());
		mEmptyView.setGravity(Gravity.CENTER);
		mEmptyView.setPadding(0, 40, 0, 40);
		mEmptyView.setText("正在加载…");
		root.addView(mEmptyView);

		ListView listView = new ListView(getActivity());
		mAdapter = new NewsRankAdapter(getActivity(), mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has no header rows, so the position indexes mList directly.
				GameRankDetail game = mList.get(position);
				Intent intent = new Intent(getActivity(), GameRankDetailActivity.class);
				intent.putExtra(GameRankDetailActivity.Game_ID, game.getGameCode());
				intent.putExtra(GameRankDetailActivity.Game_TITLE, game.getGameName());
				startActivity(intent);
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The rank is requested again every time the view is created.
		loadRank();
		return root;
	}

	/** 筛选面板开着时按钮显示"收起" */
	public void isOpenScreening(boolean isScreeningOpen) {
		mScreeningOpen = isScreeningOpen;
		if (mScreeningBtn != null) {
			mScreeningBtn.setText(isScreeningOpen ? "收起筛选" : "筛选");
		}
	}

	private void loadRank() {
		// Falls back to "0" both without arguments and when the key is missing.
		String topCateId = getArguments() == null ? "0" : getArguments().getString(ARG_TOP_CATE_ID, "0");
		RequestManager.getInstance(getActivity().getApplicationContext()).requestData(
				RequestBuilder.getRankRequest(topCateId, 1, PAGE_SIZE), new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						show(content);
					}

					@Override
					public void onCacheLoaded(String content) {
						show(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// A failure replaces the loading text only when nothing is listed, so rows
						// from the cache stay visible.
						if (mList.isEmpty() && mEmptyView != null) {
							mEmptyView.setText("加载失败");
						}
					}
				}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	private void show(String content) {
		ArrayList<GameRankDetail> list = GameRankParser.newInstance().parserToGameRankList(content);
		// The answer can arrive before the view exists, when there is no adapter to fill.
		if (mAdapter == null) {
			return;
		}
		// An empty parse never clears shown rows; "暂无数据" appears only when the list is still
		// empty.
		if (list.isEmpty()) {
			if (mList.isEmpty()) {
				mEmptyView.setText("暂无数据");
			}
			return;
		}
		// Fills mList, the same list the adapter was built with, in place rather than swapping it.
		mList.clear();
		mList.addAll(list);
		mAdapter.setData(mList);
		mAdapter.notifyDataSetChanged();
		// Once rows are shown, the loading/empty text is hidden and no path here shows it again.
		mEmptyView.setVisibility(View.GONE);
	}
}
