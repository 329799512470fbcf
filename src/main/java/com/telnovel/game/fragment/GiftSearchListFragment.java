/*
 * Shows gift search results for one keyword as a paged list, together with related games from a
 * second request. sendListRequest sends the gift request through ShouyouDataManager, with this
 * fragment as the listener. Unless hasPreference is set, it also sends a game search through
 * RequestManager, and the parsed game results are attached to mGiftSearch. The gift callbacks
 * merge each page into mGiftSearch at the slot given by mPageIndex and set load-more from the
 * parser's page count. They then call setEmptyView, which looks at the gifts and the games
 * together. Callers set mPageIndex and isRefresh before each send, and a failed load-more moves
 * the page index back.
 */
package com.telnovel.game.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SearchGiftListAdapter;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.shouyounet.parser.ShouyouListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.client.HttpResponseException;

public class GiftSearchListFragment extends EmptyHeaderFragment implements
		Searchable, ShouyouDataManager.DataLoadListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private XListView mListView;

	private SearchGiftListAdapter mAdapter;

	private String mKeyWord;

	public static final String REQUEST_KEYWORD = "search_keyword";

	private int mPageIndex = 1;

	public static final int PAGE_SIZE = 20;

	private boolean isRefresh = false;

	private GiftSearchBean mGiftSearch;

	/**
	 * Set in onCreate from the activity. Toasts, string lookups and page launches use it.
	 */
	private Context mContext;

	/**
	 * Only the latest gift request task is kept here, because each call to sendListRequest
	 * replaces it.
	 */
	private RequestTask mRequestTask;

	private NormalEmptyView mEmptyView;

	/**
	 * Becomes true after the game search has loaded, and while it is true sendListRequest skips
	 * that search. onSearch resets it so a new keyword fetches games again, and a failed game
	 * search resets it so the next send retries.
	 */
	private boolean hasPreference = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gift_list, null);

		mListView = (XListView) rootView.findViewById(R.id.gift_listview);
		mEmptyView = (NormalEmptyView) rootView
				.findViewById(R.id.mobile_empty_view);
		mEmptyView.setEmptyType(3);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setScrollable(true);
		mListView.setOnItemClickListener(this);

		mEmptyView.setOnClickListener(this);
		mAdapter = new SearchGiftListAdapter(getActivity());
		mGiftSearch = new GiftSearchBean();
		// The header views are added before the adapter is set. mergeData shows them when a page
		// comes back empty and hides them otherwise.
		initHeaderView(mListView);
		mListView.setAdapter(mAdapter);
		Bundle bundle = getArguments();
		mKeyWord = bundle == null ? "" : bundle.getString(REQUEST_KEYWORD);

		return rootView;
	}

	@Override
	public void onSearch(String key) {
		if (isAdded() && mAdapter != null && (mKeyWord == null || !mKeyWord.equals(key)
				|| mAdapter.getCount() == 0)) {
			mKeyWord = key;
			mPageIndex = 1;
			// Makes the game search run again for the new keyword.
			hasPreference = false;
			// The adapter is emptied now, but the held gift list is cleared only when the response
			// arrives, because isRefresh is true.
			mAdapter.clear();
			isRefresh = true;
			mListView.startRefreshUI();
			sendListRequest(RequestTask.CACHE_TYPE_NOCACHE, true);
		}
	}

	@Override
	public void onTabResume() {
		if(isAdded()) {
			sendListRequest(RequestTask.CACHE_TYPE_NORMAL, true);
		}
		String activityname = "搜索";
		String pagename = "搜索-礼包-礼包列表";
		if(!TextUtils.isEmpty(pagename)){
			EventReporter2.onPageStart(getActivity(), activityname, pagename);
		}
		
	}

	private void sendListRequest(int cachType, boolean isShowEmpty) {
		if (isShowEmpty) {
			mEmptyView.setEmptyType(1);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		ShouyouDataManager dataManager = ShouyouDataManager
				.getInstance(getActivity());
		// The returned task replaces the one stored earlier.
		mRequestTask = dataManager.requestGiftSearchlist(this, mKeyWord, 0,
				mPageIndex, PAGE_SIZE, cachType);
		
		// The game search uses the gift page index but always CACHE_TYPE_NORMAL, whatever the caller
		// passed. Once it has loaded, later pages skip it.
		if(!hasPreference) {
			RequestManager reqManager = RequestManager
					.getInstance(getActivity());
			RequestManager.Request request;
			request = RequestBuilder.getGameSearchRequest(mKeyWord, mPageIndex,
					GiftSearchListFragment.PAGE_SIZE);
			int cacheType = RequestManager.CACHE_TYPE_NORMAL;
			RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

				@Override
				public void onCacheLoaded(String content) {
					// Each game response builds a new bean that replaces the one on mGiftSearch;
					// it does not add to it. Only onSuccess notifies the adapter, and both paths
					// then recheck the empty view against the combined counts.
					GameSearchBean mGameSearch = new GameSearchBean();
					mGameSearch.parserListData(content, null, true);
					mGiftSearch.setmGameSearch(mGameSearch);
					hasPreference = true;
					setEmptyView();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					GameSearchBean mGameSearch = new GameSearchBean();
					mGameSearch.parserListData(content, null, true);
					mGiftSearch.setmGameSearch(mGameSearch);
					hasPreference = true;
					mAdapter.notifyDataSetChanged();
					setEmptyView();
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

					UIHelper.toast(getActivity(), error);
					// Leaving the flag false means the next sendListRequest sends the game search
					// again.
					hasPreference = false;
					mEmptyView.setEmptyType(2);
				}
			};
			reqManager.requestData(request, dataListener, cacheType);
		}

	}

	@Override
	public void onSuccess(Response response, ShouyouBaseParser<?> parser,
			Object data) {
		if (isRefresh) {

			mListView.stopRefresh();
			// A refresh replaces the whole gift list with the new first page.
			mGiftSearch.getGiftModels().clear();
		} else {

			mListView.stopLoadMore();
		}
		// The gift list parser is expected to deliver an ArrayList of GiftModel. The unchecked
		// cast fails on any other type.
		mergeData((ArrayList<GiftModel>) data);
		ShouyouListParser listParser = (ShouyouListParser) parser;
		mAdapter.setData(mGiftSearch);
		// Reaching or passing the page count marks the last page. For example, page 3 of 3 turns
		// load-more off and sets the show-game flag, while page 2 of 3 keeps load-more on.
		if (listParser.getPage() >= listParser.getPageCount()) {
			mListView.setPullLoadEnable(false);
			mGiftSearch.setHasShowGame(true);
		} else {
			mListView.setPullLoadEnable(true);
			mGiftSearch.setHasShowGame(false);
		}
		mListView.setSuccRefreshTime(System.currentTimeMillis());
		setEmptyView();
		ShouyouDataManager dataManager = ShouyouDataManager
				.getInstance(getActivity());
		// This second call replaces the current-time value set above with the cache time of this
		// response's task.
		mListView
				.setSuccRefreshTime(dataManager.getCacheTime(response.getRequestTask()));// 刷新时间显示
	}

	@Override
	public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {
		if (isRefresh) {

			mListView.stopRefresh();
			mGiftSearch.getGiftModels().clear();
		} else {

			mListView.stopLoadMore();
		}
		mergeData((ArrayList<GiftModel>) data);
		ShouyouListParser listParser = (ShouyouListParser) parser;
		mAdapter.setData(mGiftSearch);
		if (listParser.getPage() >= listParser.getPageCount()) {
			mListView.setPullLoadEnable(false);
			mGiftSearch.setHasShowGame(true);
		} else {
			mListView.setPullLoadEnable(true);
			mGiftSearch.setHasShowGame(false);
		}
		setEmptyView();
		ShouyouDataManager dataManager = ShouyouDataManager
				.getInstance(getActivity());
		// The cache path sets the cache time on the list instead of a refresh time.
		mListView.setCacheTime(dataManager.getCacheTime(requestTask));// 刷新时间显示
	}

	// Replaces the slice of the current page with the newly loaded items
	private void mergeData(ArrayList<GiftModel> newData) {
		// A null or empty page clears the whole gift list, including items from earlier pages, and
		// shows the header views.
		if (newData == null || newData.size() == 0) {
			mGiftSearch.getGiftModels().clear();
			showHeaderViews();
		} else {
			hideHeaderViews();
			// This is the index of the first item of the current page. For example, page 3 with
			// PAGE_SIZE 20 gives 40.
			int i = 0, insertPosition = (mPageIndex - 1) * PAGE_SIZE;

			// Each pass removes the item at the same index, and later items shift down into it. Up
			// to PAGE_SIZE items are removed. For example, with a list of 50 items and page 3,
			// items 40 to 49 are removed and the last 10 passes find nothing to remove.
			for (i = 0; i < PAGE_SIZE; i++) {
				if (insertPosition >= 0
						&& insertPosition < mGiftSearch.getGiftModels().size()) {
					mGiftSearch.getGiftModels().remove(insertPosition);
				}
			}

			// Inserts at most PAGE_SIZE new items, starting at insertPosition and keeping their
			// order. For example, refreshing page 1 of a 45-item list removes items 0 to 19 and
			// inserts the new 20 at the front, and items 20 to 44 stay. add(index, item) throws if
			// insertPosition is past the end of the list.
			for (i = 0; i < PAGE_SIZE; i++) {
				if (i < newData.size()) {
					mGiftSearch.getGiftModels().add(insertPosition + i,
							newData.get(i));
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String errMsg,
			RequestTask requestTask) {

		if (isAdded()) {
			if (isRefresh) {

				mListView.stopRefresh();
			} else {
				// A failed load-more moves the index back, so the next load-more asks for the same
				// page again. The index never drops below 1.
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				mListView.stopLoadMore();
			}

			// A ShouyouException shows its own message and leaves the empty view type as it was.
			// An HTTP error shows no_net for status 9999 and net_timeout for any other status.
			// HTTP errors and all other errors set the empty view to type 2.
			if (error instanceof ShouyouException) {
				ShouyouException exception = (ShouyouException) error;
				ToastUtil.showMessageText(this.mContext,
						exception.getErrorMsg());
			} else if (error instanceof HttpResponseException) {

				switch (((HttpResponseException) error).getStatusCode()) {
				case 9999:
					ToastUtil.showMessageText(this.mContext,
							getString(R.string.no_net));
					break;
				default:
					ToastUtil.showMessageText(this.mContext,
							this.mContext.getString(R.string.net_timeout));
					break;
				}
				mEmptyView.setEmptyType(2);
			} else {
				ToastUtil.showMessageText(this.mContext,
						this.mContext.getString(R.string.net_timeout));
				mEmptyView.setEmptyType(2);
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (mRequestTask != null) {
			mRequestTask.setLoadListener(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A row of view type 0 is treated as a gift. The other rows are told apart by their class.
		if (parent.getAdapter().getItemViewType(position) == 0) {
			GiftModel item = (GiftModel) parent.getAdapter().getItem(position);
			PageCtrl.start2GiftDetail(mContext, item.getGiftId(),item.getGiftName());
			BIStatistics.setEvent("搜索结果点击-礼包详情页", null);
			StatisticalDataUtil.setV3Data(item.getGiftName(), "" + item.getGiftId(), "" + item.getGameCode(),
					StatisticalDataUtil.ItemType.GIFT,
					StatisticalDataUtil.OperatorType.SEARCH);
		} else if (parent.getAdapter().getItem(position) instanceof GameDetail){
			GameDetail item = (GameDetail) parent.getAdapter().getItem(position);
			// A non-zero strategy id opens the strategy page. Zero opens the game detail page by
			// game code, and the code is logged in both id fields.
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
		}else if (parent.getAdapter().getItem(position) instanceof MobileGameModel){
			BIStatistics.setEvent("搜索结果点击-游戏进游戏库", null);
			MobileGameModel item = (MobileGameModel)parent.getAdapter().getItem(position);
			PageCtrl.startGameDetailPage(mContext, item.getGameId());
			StatisticalDataUtil.setV3Data(item.getGameName(), "" + item.getGameId(), "" + item.getGameId(),
					StatisticalDataUtil.ItemType.GAME,
					StatisticalDataUtil.OperatorType.SEARCH);
		}
	}

	@Override
	public void onRefresh(XListView view) {
		mListView.setPullLoadEnable(false);
		mPageIndex = 1;
		isRefresh = true;
		// Refresh tries the network first. The game search runs again only if it has not loaded
		// yet.
		sendListRequest(RequestTask.CACHE_TYPE_NETWORK_FIRST, false);
	}

	@Override
	public void onLoadMore(XListView view) {
		mPageIndex++;
		isRefresh = false;
		// No cache is used for a new page. If it fails, onFailure moves the page index back.
		sendListRequest(RequestTask.CACHE_TYPE_NOCACHE, false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mobile_empty_view:
			mEmptyView.setEmptyType(1);
			// Tapping the empty view retries the current keyword and page with the network cache
			// type.
			sendListRequest(RequestTask.CACHE_TYPE_NETWORK, true);
			break;
		default:
			break;
		}
	}

	public void setEmptyView() {
		// The empty view appears only when there are no gifts and no games. For example, 0 gifts
		// and 3 games hides it.
		if (mGiftSearch.getGiftModels().size() == 0 && mGiftSearch.getGameCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyRes(R.string.gift_content_empty);
			mEmptyView.setEmptyType(3);
			mEmptyView.setClickable(true);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a rank request with the parameters "1", 1 and 20. On success it shows the raw response
	 * text in a long toast, and on failure it shows the error.
	 */
	class request2LikeGame implements Callable {

		private boolean status = true;

		@Override
		public Object call() throws Exception {
			RequestManager reqManager = RequestManager
					.getInstance(getActivity());
			RequestManager.Request request;
			request = RequestBuilder.getRankRequest("1", 1, 20);
			int cacheType = RequestManager.CACHE_TYPE_NORMAL;
			RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

				@Override
				public void onCacheLoaded(String content) {
				}

				@SuppressLint("ShowToast")
				@Override
				public void onSuccess(int statusCode, String content) {
					Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					UIHelper.toast(getActivity(), error);
				}
			};
			reqManager.requestData(request, dataListener, cacheType);
			while (status) {
				Thread.sleep(1000);
			}
			return dataListener;
		}

	}

}
