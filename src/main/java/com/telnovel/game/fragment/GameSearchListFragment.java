/*
 * Shows game search results for one keyword as a paged list with pull-to-refresh and load-more.
 * The keyword comes from the fragment arguments. onSearch, onTabResume, onRefresh, onLoadMore and
 * taps on the empty view all set mPageIndex and isRefresh first, then call sendListRequest.
 * sendListRequest hands a request for that keyword and page to RequestManager with the single
 * shared dataListener. That listener uses isRefresh to decide which indicator to stop and whether
 * to drop earlier results. It then parses the response into mGameSearch, which the adapter
 * displays. Tapping a row opens a strategy page or a game detail page, depending on the row's type
 * and strategy id.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SearchGameListAdapter;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

public class GameSearchListFragment extends AbsPageListFragment implements
		Searchable, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private XListView mListView;

	private SearchGameListAdapter mAdapter;

	private String mKeyWord;

	public static final String REQUEST_KEYWORD = "search_keyword";

	/**
	 * The page index starts at 1. Searches and refreshes reset it to 1, and load-more increments
	 * it before the request is sent.
	 */
	private int mPageIndex = 1;

	public static final int PAGE_SIZE = 20;

	/**
	 * dataListener reads this flag when a response arrives, not when the request was sent. True
	 * means stop the refresh indicator and discard the held results; false means stop load-more
	 * and add to them.
	 */
	private boolean isRefresh = false;

	/**
	 * Holds the parsed results of every page loaded since the last refresh, and it is the object
	 * handed to the adapter.
	 */
	private GameSearchBean mGameSearch;

	private RequestTask mRequestTask;

	private NormalEmptyView mEmptyView;
	
	@Override
	public void onPageResume() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gift_list, null);

		mListView = (XListView) rootView.findViewById(R.id.gift_listview);
		mEmptyView = (NormalEmptyView) rootView
				.findViewById(R.id.mobile_empty_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setScrollable(true);
		mListView.setOnItemClickListener(this);

		mEmptyView.setOnClickListener(this);
		// The empty view is visible from the start with type 3. sendListRequest switches it to
		// type 1 when asked to show it.
		mEmptyView.setEmptyType(3);
		mEmptyView.setVisibility(View.VISIBLE);
		mAdapter = new SearchGameListAdapter(mContext);
		mGameSearch = new GameSearchBean();
		mListView.setAdapter(mAdapter);

		Bundle bundle = getArguments();
		// With no arguments the keyword is "". A Bundle without this key yields null, and onSearch
		// treats a null keyword as changed.
		mKeyWord = bundle == null ? "" : bundle.getString(REQUEST_KEYWORD);

		return rootView;
	}

	@Override
	public void onSearch(String key) {
		// Searches again only if the view exists and the keyword changed or nothing is
		// shown. Repeating the same key over a filled list does nothing.
		if (isAdded() && mAdapter != null && (mKeyWord == null || !mKeyWord.equals(key)
				|| mAdapter.getCount() == 0)) {
			// 搜索为刷新方式
			mKeyWord = key;
			mPageIndex = 1;
			// The bean and the adapter are both emptied before the request. Results for the old
			// keyword are therefore not shown while the new one loads.
			mGameSearch.clear();
			mAdapter.clear();
			isRefresh = true;
			mListView.startRefreshUI();
			// Skipping the cache makes a new keyword always go to the network.
			sendListRequest(RequestManager.CACHE_TYPE_NOCACHE, true);
		}
	}
	
	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return null;
	}

	@Override
	public void onTabResume() {
		if(isAdded()) {
			// Every tab resume while attached reloads the current page.
			sendListRequest(RequestManager.CACHE_TYPE_NORMAL, true);
		}
		String activityname = "搜索";
		String pagename = "搜索-游戏-游戏列表";
		if(!TextUtils.isEmpty(pagename)){
			EventReporter2.onPageStart(getActivity(), activityname, pagename);
		}
		
	}

	/**
	 * This one listener serves every request this fragment sends, so all responses are handled by
	 * the same code.
	 */
	RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

		@Override
		public void onCacheLoaded(String content) {
			if (isRefresh) {

				mListView.stopRefresh();
				mGameSearch.clear();
			} else {

				mListView.stopLoadMore();
			}
			// The empty view is passed to the parser, so parsing can change what it shows.
			mGameSearch.parserListData(content, mEmptyView, false);
			mAdapter.setData(mGameSearch);
			mAdapter.notifyDataSetChanged();

			// Pull-to-load stays on only while every page so far came full (isEnd()); an empty
			// result has no further page.
			mListView.setPullLoadEnable(mGameSearch.getGameCount() > 0 && mGameSearch.isEnd());
			mGameSearch.setHasShowGame(false);

			// The refresh time shown is when the response was handled, not when it was cached.
			mListView.setSuccRefreshTime(System.currentTimeMillis());
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (isRefresh) {

				mListView.stopRefresh();
				mGameSearch.clear();
			} else {

				mListView.stopLoadMore();
			}
			mGameSearch.parserListData(content, mEmptyView, false);
			mAdapter.notifyDataSetChanged();
			mAdapter.setData(mGameSearch);

			mListView.setPullLoadEnable(mGameSearch.getGameCount() > 0 && mGameSearch.isEnd());
			mGameSearch.setHasShowGame(false);
			mListView.setSuccRefreshTime(System.currentTimeMillis());
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {

			// The list keeps what it showed; the empty view switches type, and tapping it
			// sends the request again.
			if (isRefresh) {
				mListView.stopRefresh();
			} else {
				mListView.stopLoadMore();
			}
			UIHelper.toast(getActivity(), error);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(2);
		}
	};

	/**
	 * isShowEmpty set to true shows the empty view as type 1 while the request runs. Refresh and
	 * load-more pass false, so the list stays in view.
	 */
	private void sendListRequest(int cacheType, boolean isShowEmpty) {

		RequestManager reqManager = RequestManager.getInstance(getActivity());
		RequestManager.Request request;

		request = RequestBuilder.getGameSearchRequest(mKeyWord, mPageIndex,
				GameSearchListFragment.PAGE_SIZE);

		if (isShowEmpty) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(1);
		}
		reqManager.requestData(request, dataListener, cacheType);
	}

	@Override
	public void onDestroyView() {
		if (mRequestTask != null) {
			mRequestTask.setLoadListener(null);
		}

		super.onDestroyView();
	}

	public void StatisticalData(GameSearchBean mGameSearch) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Two row classes are handled. A row of any other class does nothing when tapped.
		if (parent.getAdapter().getItem(position) instanceof GameDetail) {
			GameDetail item = (GameDetail) parent.getAdapter().getItem(position);
			// A non-zero strategy id opens the strategy page and is logged as the item id. Zero
			// opens the game detail page by game code, and the code is logged in both id fields.
			if(item.getStrategyId()!=0){
				PageCtrl.start2StrategyActivity(mContext, String.valueOf(item.getStrategyId()),item.getGameName());
				BIStatistics.setEvent("搜索结果点击-游戏进入攻略", null);
				StatisticalDataUtil.setV3Data(item.getGameName(), "" + item.getStrategyId(), "" + item.getGameCode(),
						StatisticalDataUtil.ItemType.GAME,
						StatisticalDataUtil.OperatorType.SEARCH);
			}else{
				PageCtrl.start2DyouDetailPage(mContext,
						String.valueOf(item.getGameCode()),item.getGameName());
				BIStatistics.setEvent("搜索结果点击-游戏进游戏库", null);
				StatisticalDataUtil.setV3Data(item.getGameName(), "" + item.getGameCode(), "" + item.getGameCode(),
						StatisticalDataUtil.ItemType.GAME,
						StatisticalDataUtil.OperatorType.SEARCH);
			}
		} else if (parent.getAdapter().getItem(position) instanceof MobileGameModel) {
			MobileGameModel item = (MobileGameModel)parent.getAdapter().getItem(position);
			PageCtrl.startGameDetailPage(mContext, item.getGameId());
			BIStatistics.setEvent("搜索结果点击-游戏进游戏库", null);
			StatisticalDataUtil.setV3Data(item.getGameName(), "" + item.getGameId(), "" + item.getGameId(),
					StatisticalDataUtil.ItemType.GAME,
					StatisticalDataUtil.OperatorType.SEARCH);
		}
	}

	@Override
	public void onRefresh(XListView view) {
		// Load-more stays off until a response turns it back on through the getGameCount/isEnd
		// check.
		mListView.setPullLoadEnable(false);
		mPageIndex = 1;
		isRefresh = true;
		// Only the adapter is cleared here. mGameSearch is cleared later in dataListener, because
		// isRefresh is true.
		mAdapter.clear();
		sendListRequest(RequestManager.CACHE_TYPE_NETWORK_FIRST, false);
	}

	@Override
	public void onLoadMore(XListView view) {
		// The page number goes up before the request is built, so the request asks for the next
		// page. For example, with page 1 shown, the request is for page 2.
		mPageIndex++;
		isRefresh = false;
		sendListRequest(RequestManager.CACHE_TYPE_NOCACHE, false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Retries the current keyword and page without the cache, showing the empty view as type 1
		// while it loads.
		case R.id.mobile_empty_view:
			mEmptyView.setEmptyType(1);
			sendListRequest(RequestManager.CACHE_TYPE_NOCACHE, true);
			break;
		default:
			break;
		}
	}
}
