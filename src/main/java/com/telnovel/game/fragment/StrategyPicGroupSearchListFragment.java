/*
 * Searches the picture groups of one game by keyword, page by page, and opens
 * StrategyPicDetailActivity for a tapped group. Each search bumps searchSeq, clears the adapter
 * and requests page 1. Pull-to-refresh asks for page 1 and load-more for the page counter, both
 * tagged with the current sequence. answer parses a response into a message carrying that
 * sequence, and the handler applies it only if the sequence still matches, so answers to an older
 * keyword are dropped. The more value from the last answer decides whether load-more stays
 * enabled.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.StrategyPicDetailActivity;
import com.telnovel.game.adapt.CYouBaseAdapter;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.constants.StrategyConstant;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略内搜索结果的"图片"页：按关键字搜本游戏(game_code)的图集，分页加载，点开图集看图。
 * 参数 search_keyword、game_code；之后的搜索经 onSearch 传入。
 */
public class StrategyPicGroupSearchListFragment extends Fragment implements Searchable {

	public final static String REQUEST_KEYWORD = "search_keyword";

	private static final int MSG_REFRESH_SUCC = 1;
	private static final int MSG_REFRESH_FAIL = 2;
	private static final int MSG_LOAD_SUCC = 3;
	private static final int MSG_LOAD_FAIL = 4;

	private String mKeyWord;
	private String gameCode;
	/**
	 * Next page for load-more. It is reset to 2 after a good page-1 answer and raised after each
	 * loaded page, e.g. refresh → 2, one load-more → 3.
	 */
	private int page = 2;
	/**
	 * Page size, sent with every request.
	 */
	private int listSize = 20;
	/**
	 * The more value of the last parsed answer; above 0, load-more stays enabled.
	 */
	private int more = 0;
	/** 每次搜索加一，旧关键字的回包丢掉 */
	private int searchSeq = 0;

	private XListView mListView;
	private NormalEmptyView vEmptyView;
	private PicGroupAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getString without a default can give null; search treats that as empty, and request
		// sends "".
		mKeyWord = args == null ? "" : args.getString(REQUEST_KEYWORD);
		gameCode = args == null ? "" : args.getString("game_code");
		// Created in onCreate, so loaded rows outlive view recreation; onCreateView searches only
		// when the adapter is empty.
		mAdapter = new PicGroupAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gift_list, container, false);
		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		vEmptyView.setEmptyRes(R.string.strategy_pic_empty);
		vEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mListView = (XListView) view.findViewById(R.id.gift_listview);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		// more is 0 until the first answer, so load-more starts disabled.
		mListView.setPullLoadEnable(more > 0);
		// The empty view stands in for the list whenever the adapter is empty.
		mListView.setEmptyView(vEmptyView);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(XListView v) {
				// A refresh keeps the current sequence, so its answer still applies unless a new
				// search starts first.
				request(1, searchSeq);
			}

			@Override
			public void onLoadMore(XListView v) {
				request(page, searchSeq);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// XListView counts its header rows in the position, so they are subtracted;
				// positions outside the adapter, such as the footer, are ignored.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < mAdapter.getCount()) {
					StrategyPicGroup group = mAdapter.getItem(index);
					Intent intent = new Intent(getActivity(), StrategyPicDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra(StrategyConstant.IntentParams.PICGROUP_ID, group.getPicGroupId());
					intent.putExtra(StrategyConstant.IntentParams.PICGROUP_TITLE, group.getTitle());
					startActivity(intent);
				}
			}
		});
		// Runs on first creation, and again after recreation if nothing was loaded.
		if (mAdapter.getCount() == 0) {
			search();
		}
		return view;
	}

	@Override
	public void onSearch(String keyword) {
		// A null keyword is ignored, and so is the same keyword when results are shown; the same
		// keyword with an empty list searches again.
		if (keyword == null || (keyword.equals(mKeyWord) && mAdapter.getCount() > 0)) {
			return;
		}
		mKeyWord = keyword;
		search();
	}

	private void search() {
		// Before the view exists, nothing is sent; onSearch has already stored the keyword, so
		// onCreateView's search uses it.
		if (vEmptyView == null) {
			return;
		}
		// Raised first, so any answer still in flight no longer matches.
		searchSeq++;
		mAdapter.clearAll();
		// An empty keyword clears the list and shows the empty state without sending a request.
		if (TextUtils.isEmpty(mKeyWord)) {
			vEmptyView.setEmptyType(NormalEmptyView.TYPE_EMPTY);
			return;
		}
		vEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
		request(1, searchSeq);
	}

	private void request(final int pageNo, final int seq) {
		RequestManager.Request request = RequestBuilder.getStrategyImageGroupsByKeywordRequest(
				gameCode == null ? "" : gameCode, "" + pageNo, "" + listSize, mKeyWord == null ? "" : mKeyWord);
		RequestManager.getInstance(getActivity()).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				answer(content, pageNo, seq);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				answer(null, pageNo, seq);
			}

			// Cached content is ignored; only network answers reach the list.
			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestManager.CACHE_TYPE_NORMAL);
	}

	/** 解析一页 {"result":{"more":N,"content":[图集]}}，结果交给 handler */
	private void answer(String content, int pageNo, int seq) {
		// Early drop of stale answers; the handler checks again because a new search can start
		// between posting and handling.
		if (seq != searchSeq) {
			return;
		}
		List<StrategyPicGroup> groups = null;
		try {
			// On failure the content is null, which, like malformed JSON or a missing "result",
			// ends in the catch and yields null groups.
			JSONObject result = new JSONObject(content).getJSONObject("result");
			JSONArray array = result.optJSONArray("content");
			groups = new ArrayList<StrategyPicGroup>();
			// A missing "content" array gives an empty list, which counts as success with no rows.
			for (int i = 0; array != null && i < array.length(); i++) {
				// Entries that createFromJSON rejects (null) are skipped.
				StrategyPicGroup g = StrategyPicGroup.createFromJSON(array.optJSONObject(i));
				if (g != null) {
					groups.add(g);
				}
			}
			more = result.optInt("more");
		} catch (Exception e) {
			groups = null;
		}
		// Page 1 maps to refresh success or failure, any other page to load success or failure;
		// e.g. page 3 with a parse error gives MSG_LOAD_FAIL.
		int what = pageNo == 1 ? (groups == null ? MSG_REFRESH_FAIL : MSG_REFRESH_SUCC)
				: (groups == null ? MSG_LOAD_FAIL : MSG_LOAD_SUCC);
		// arg1 carries the sequence so handleMessage can check it on its side.
		handler.sendMessage(handler.obtainMessage(what, seq, 0, groups));
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Also drops messages that arrive after the view is gone or the fragment is detached.
			if (msg.arg1 != searchSeq || mListView == null || !isAdded()) {
				return;
			}
			List<StrategyPicGroup> groups = (List<StrategyPicGroup>) msg.obj;
			switch (msg.what) {
			case MSG_REFRESH_SUCC:
				mListView.stopRefresh();
				// Cleared again because a pull-to-refresh answer replaces rows still shown from
				// before.
				mAdapter.clearAll();
				mAdapter.addMoreData(groups);
				page = 2;
				// With zero groups the list is already empty, so the empty type shows through the
				// empty view.
				if (groups.size() == 0) {
					vEmptyView.setEmptyType(NormalEmptyView.TYPE_EMPTY);
				}
				mListView.setPullLoadEnable(more > 0);
				break;
			case MSG_REFRESH_FAIL:
				mListView.stopRefresh();
				// The error shows only while the adapter is empty; a failed pull-to-refresh keeps
				// old rows visible.
				vEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
				break;
			case MSG_LOAD_SUCC:
				mListView.stopLoadMore();
				mAdapter.addMoreData(groups);
				page++;
				mListView.setPullLoadEnable(more > 0);
				break;
			case MSG_LOAD_FAIL:
				// page is unchanged, so the next load-more asks for the same page again.
				mListView.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	/** 图集行：封面、标题、张数 */
	static class PicGroupAdapter extends CYouBaseAdapter<StrategyPicGroup> {

		/**
		 * The activity is kept by the base adapter as mActivity for inflating and for strings.
		 */
		PicGroupAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.guides_pic_group_item, parent, false);
			}
			StrategyPicGroup group = getItem(position);
			((ImageLoadView) convertView.findViewById(R.id.iv_pic)).loadImage(group.getPicUrl());
			((TextView) convertView.findViewById(R.id.tv_title)).setText(group.getTitle());
			((TextView) convertView.findViewById(R.id.tv_content)).setText(
					mActivity.getString(R.string.strategy_pic_number, group.getPicNumber()));
			return convertView;
		}
	}
}
