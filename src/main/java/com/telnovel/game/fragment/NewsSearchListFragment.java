/*
 * Shows news search results for a keyword in a pull-to-refresh list, with paging, empty and error
 * states, and comment counts per item. A search enters through onSearch, which calls loadListData;
 * that clears the list and calls updateListView, which calls sendRequest2RefreshList for page 1.
 * Network callbacks parse the response in onRefreshSucc or onLoadMoreSucc and post a message to
 * handler, which updates the adapter and list, then fetches comment counts. The fields mKeyWord,
 * dataList, page and newsMore are shared across these steps, and each request captures the keyword
 * it was sent with so that isContinue can drop responses for an older search.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.NewsListAdapter;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.cyan.CyanUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.SearchResultNewsListInfo;
import com.telnovel.game.parse.api.SearchResultParse;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchListFragment extends Fragment implements Searchable {

	private static final String TAG = "NewsSearchListFragment";
	/**
	 * The keyword of the current search; each response is compared with this value to decide
	 * whether it is still wanted.
	 */
	private String mKeyWord;

	// fragment argument keys
	public final static String REQUEST_KEYWORD = "search_keyword";
	public final static String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";

	private XListView listViewNews;
	private ArrayList<NewsDetail> dataList;
	private NewsListAdapter myAdapter;
	/**
	 * Timestamp passed to the list as its last refresh time: the current time after a network
	 * success, or getCacheTime() after a cache hit.
	 */
	private long cacheTime = 0;

	/**
	 * Total result count reported by the server; newsMore is how many results lie beyond those
	 * already loaded, and it controls pull-up loading.
	 */
	private int newsTotal = 0;
	private int newsMore = 0;
	/**
	 * Next page number to request; it starts at 2 because a refresh always loads page 1.
	 */
	private int page = 2;
	private int listSize = 20;

	private NormalEmptyView vEmptyView;

	/**
	 * 4 selects the general news search and 6 selects the strategy search scoped to gameCode; the
	 * value also goes to the adapter and the detail page, and it picks the statistics labels.
	 */
	private int requestType;

	/**
	 * Codes posted by the network callbacks, so list and adapter updates run through handler on
	 * the thread it was created on.
	 */
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;

	private static final int MSG_REFRESH = 5;

	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;

	private static final int MSG_REFRESH_SECTIONS_SUCC = 7;

	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

	private String gameCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the type is 0 and the keyword is empty, so neither request builder
		// branch is taken.
		requestType = args == null ? 0 : args.getInt(FGMT_ARG_REQUEST_TYPE);
		mKeyWord = args == null ? "" : args.getString(REQUEST_KEYWORD);
		gameCode = args == null ? "" : args.getString("game_code");
		dataList = new ArrayList<NewsDetail>();
		// The adapter is created with the fragment rather than the view, so it outlives view
		// recreation; onDestroyView detaches it from the old list.
		myAdapter = new NewsListAdapter(getActivity(), dataList, requestType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		L.d(TAG, "news list fragment oncreateview mKeyWord = " + mKeyWord);
		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);

		// Tapping the empty view reloads the current keyword, which serves as retry after an
		// error.
		vEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.d(TAG, "  vEmptyView onClick 加载数据了啊！！！\t");
				loadListData();
			}
		});

		listViewNews = (XListView) view.findViewById(R.id.news_listview);
		listViewNews.setXListViewListener(new XListViewRefreshListener());
		listViewNews.setAdapter(myAdapter);
		listViewNews.setPullRefreshEnable(true);
		// Restores the load-more state when the view is recreated while results are still held.
		listViewNews.setPullLoadEnable(newsMore > 0);
		listViewNews.setScrollable(true);

		listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Adapter positions include header views, so they are subtracted; the size check
				// below also ignores footer taps.
				int headerCount = listViewNews.getHeaderViewsCount();
				int clickPosition = position - headerCount;
				if (clickPosition < dataList.size()) {
					NewsDetail newsDetail = dataList.get(clickPosition);

					// Stores the clicked id under a key that ends in that id.
					SharedPreferenceManager.write(getActivity(), "sp_name_news_item_click", "pref_key_news_item_click" + newsDetail.getId(),
							newsDetail.getId());
					L.d(TAG, "    listView itemClick headerCount = " + headerCount + ", position = " + position + ", id = " + newsDetail.getId() + ",  clickPositon = " + clickPosition);
					intentToNewsDetail(newsDetail, clickPosition);

					StatisticalDataUtil.setV3Data(newsDetail.getNewsTitle(), "" + newsDetail.getId(), "" + newsDetail.getGameCode(), StatisticalDataUtil.ItemType.NEWS,
							StatisticalDataUtil.OperatorType.SEARCH);

					// Only the first five positions are logged, with label sets chosen by
					// requestType.
					if (clickPosition < 5) {
						if (requestType == 6) {
							StatisticalDataUtil.setTalkingData("攻略-搜索列表top位置", "攻略-搜索-新闻列表位置top5", "列表-位置" + (clickPosition + 1), "列表-位置" + (clickPosition + 1));
						} else {
							StatisticalDataUtil.setTalkingData("大搜索-搜索列表top位置", "大搜索-新闻列表位置top5", "列表-位置" + (clickPosition + 1), "列表-位置" + (clickPosition + 1));
						}
					}
				}
			}
		});

		listViewNews.setEmptyView(vEmptyView);
		listViewNews.setCacheTime(cacheTime);

		// Empty types used here: 1 while a request is pending, 2 after a failure, 3 when there are
		// no results or no keyword.
		vEmptyView.setEmptyType(3);
		return view;
	}

	@Override
	public void onSearch(String key) {
		// An empty or null key only resets the empty view. Otherwise a reload happens when the
		// view exists and the type is 4 or 6, or when the empty view is visible. In both cases the
		// reload runs only if nothing is loaded or the keyword changed, so repeating the same
		// search with results shown does nothing.
		if (TextUtils.isEmpty(key) && vEmptyView != null) {
			vEmptyView.setEmptyType(3);
		} else if ((listViewNews != null && vEmptyView != null && key != null && (requestType == 4 || requestType == 6))
				|| (vEmptyView != null && vEmptyView.getVisibility() == View.VISIBLE)) {
			if (dataList == null || dataList.size() == 0 || !key.equals(mKeyWord)) {
				mKeyWord = key;
				loadListData();
			}
		}
	}

	private void loadListData() {
		// 获取新闻数据
		RequestManager.Request request = null;
		if (requestType == 4) {
			request = RequestBuilder.getSearchNewsRequest(mKeyWord, 1, listSize);
		} else if (requestType == 6) {
			request = RequestBuilder.getStrategyNewSearchRequest(mKeyWord, "1", "" + listSize, gameCode);
		}
		// Old results are cleared first so they are not shown while the new keyword loads.
		clearData();
		updateListView();

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:
				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(newsMore > 0);
				// dataList is replaced by the parsed list, so later load-more pages are appended
				// to this object.
				dataList = (ArrayList<NewsDetail>) msg.obj;
				myAdapter.setData(dataList);
				if (dataList == null || dataList.size() == 0) {
					vEmptyView.setEmptyType(3);
				} else {
					// The page counter resets only when results exist.
					page = 2;
				}
				myAdapter.notifyDataSetChanged();
				listViewNews.setSelection(0);
				// Comment counts for a fresh result set skip the cache.
				sendCommentCountsRequest(true, dataList);

				if (dataList != null) {
					L.d(TAG, "     MSG_DATA_REFRESH_SUCCESS," + dataList.size());
				}
				break;

			case MSG_DATA_REFRESH_FAIL:
				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.notifyDataSetChanged();
				L.d(TAG, "     MSG_DATA_REFRESH_FAIL,");
				break;

			// The new items were already appended in onLoadMoreSucc; this step only advances page
			// and refreshes the list.
			case MSG_DATA_LOAD_SUCCESS:
				listViewNews.setPullLoadEnable(newsMore > 0);
				page++;
				listViewNews.stopLoadMore();
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;

			case MSG_DATA_LOAD_FAIL:
				listViewNews.stopLoadMore();
				// arg1 2 means the page parsed to null or was empty, so further loading is
				// switched off; arg1 1 (a failure or a stale keyword) keeps it enabled.
				if (msg.arg1 == 2) {
					listViewNews.setPullLoadEnable(false);
				}
				break;
			case MSG_REFRESH:
				myAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_FAIL: {
				clearData();
				vEmptyView.setEmptyType(2);
				listViewNews.stopRefresh();
				myAdapter.setData(dataList);
				myAdapter.notifyDataSetChanged();
				break;
			}
			// A null parse is treated as no results: load-more is disabled and the list is
			// cleared.
			case MSG_DATA_REFRESH_SUCC_NULL:
				listViewNews.setSuccRefreshTime(cacheTime);
				listViewNews.stopRefresh();
				listViewNews.setPullLoadEnable(false);
				clearData();
				vEmptyView.setEmptyType(3);
				break;
			}
		}
	};

	private void updateListView() {
		// Runs only once the view exists; a search that arrives earlier leaves the list empty.
		if (listViewNews != null) {
			L.d(TAG, "  ####updateListView 获取新闻数据");
			vEmptyView.setEmptyType(1);
			sendRequest2RefreshList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d(TAG, "news list fragment onresume");

		// Rebinding rows on return gives the adapter a chance to redraw them, for example after an
		// item was opened.
		if (dataList != null && dataList.size() > 0) {
			L.d(TAG, "onResume ------ myAdapter.notifyDataSetChanged() ");
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Detaching the adapter keeps the fragment-lifetime adapter from staying attached to a
		// discarded list view.
		listViewNews.setAdapter(null);
		super.onDestroyView();
	}

	/**
	 * Always requests page 1. The keyword is captured so that each callback can check it against
	 * mKeyWord before touching the view.
	 */
	private void sendRequest2RefreshList() {
		final String curKeyWord = mKeyWord;
		L.d(TAG, "-------------sendRequest2RefreshList ");
		RequestManager.Request request = null;
		if (requestType == 4) {
			request = RequestBuilder.getSearchNewsRequest(mKeyWord, 1, listSize);
		} else if (requestType == 6) {
			request = RequestBuilder.getStrategyNewSearchRequest(mKeyWord, "1", "" + listSize, gameCode);
		}
		RequestManager.getInstance(getActivity()).requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int dataType, String content) {
				L.d(TAG, "    sendRequest2RefreshList  onSuccess");
				if (isContinue(curKeyWord)) {
					cacheTime = System.currentTimeMillis();
					L.d(TAG, "   sendRequest2RefreshList  onSuccess  cache = " + cacheTime);
					listViewNews.setSuccRefreshTime(cacheTime);
					onRefreshSucc(content, curKeyWord);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				L.d(TAG, "   sendRequest2RefreshList  onFailure curKeyWord = " + curKeyWord + ", mKeyWord = " + mKeyWord);
				if (isContinue(curKeyWord)) {
					UIHelper.toast(getActivity(), error);
					handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
					L.e(TAG, "拉取新闻列表数据失败!!!,EMPTY_TYPE_ERROR");
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				L.d(TAG, "   sendRequest2RefreshList  onCacheLoaded ");
				if (isContinue(curKeyWord)) {
					cacheTime = getCacheTime();
					L.d(TAG, "sendRequest2RefreshList  onCacheLoaded cacheTime = " + cacheTime);
					listViewNews.setCacheTime(cacheTime);
					onRefreshSucc(content, curKeyWord);
				}

			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	private boolean isContinue(String curKeyWord) {
		// A null captured keyword counts as current. onRefreshSucc checks again and rejects null.
		return curKeyWord == null || curKeyWord.equals(mKeyWord);
	}

	/**
	 * Requests page `page`. Every outcome other than a current success sends MSG_DATA_LOAD_FAIL
	 * with arg1 1, so the footer spinner always stops.
	 */
	private void sendRequest2LoadMore() {
		final String curKeyWord = mKeyWord;
		RequestManager.Request request = null;
		if (requestType == 4) {
			request = RequestBuilder.getSearchNewsRequest(mKeyWord, page, listSize);
		} else if (requestType == 6) {
			request = RequestBuilder.getStrategyNewSearchRequest(mKeyWord, "" + page, "" + listSize, gameCode);
		}
		RequestManager.getInstance(getActivity()).requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int dataType, String content) {
				if (isContinue(curKeyWord)) {
					onLoadMoreSucc(content);
				} else {
					handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (isContinue(curKeyWord)) {
					UIHelper.toast(getActivity(), error);
				}
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
			}

			@Override
			public void onCacheLoaded(String content) {
				if (isContinue(curKeyWord)) {
					onLoadMoreSucc(content);
				} else {
					handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 1, 0));
				}
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);

	}

	private void onRefreshSucc(String data, String curKeyWord) {
		L.d(TAG, "    onRefreshSucc curKeyWord = " + curKeyWord + ", mKeyWord = " + mKeyWord);
		// This repeats the keyword check, because the response may be handled after the user has
		// started another search.
		if (curKeyWord == null || !curKeyWord.equals(mKeyWord)) {
			return;
		}
		SearchResultNewsListInfo news = SearchResultParse.newInstance().SearchResultNewsParse(data);
		if (news == null) {
			handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
		} else {
			newsTotal = news.getCount();
			// Example: a total of 45 with listSize 20 gives newsMore 25; a total of 12 gives 0,
			// which disables pull-up loading.
			newsMore = (newsTotal - listSize) > 0 ? (newsTotal - listSize) : 0;
			L.d(TAG, "    onRefreshSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);
			if (dataList != null) {
				// The previous list is emptied before it is replaced.
				dataList.clear();
			}
			dataList = news.getResultList();
			handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, dataList));
		}
	}

	private void onLoadMoreSucc(String data) {
		L.d(TAG, "-----------onLoadMoreSucc: page = " + page);
		SearchResultNewsListInfo news = SearchResultParse.newInstance().SearchResultNewsParse(data);

		if (news == null) {
			handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
		} else {
			newsTotal = news.getCount();
			// page has not been incremented yet here. Loading page 2 of 45 gives 45 - 40 = 5, so
			// loading stays on; loading page 3 gives 45 - 60 < 0, so newsMore is 0.
			newsMore = (newsTotal - listSize * page) > 0 ? (newsTotal - listSize * page) : 0;
			L.d(TAG, "    onLoadMoreSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);
			ArrayList<NewsDetail> list = news.getResultList();
			if (list != null && list.size() != 0) {
				L.d(TAG, "    onLoadMoreSucc newsTotal = " + newsTotal + ", newsMore = " + newsMore);
				// Only the new page's ids are sent for comment counts.
				sendCommentCountsRequest(false, list);
				dataList.addAll(list);
				handler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
			} else {
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL, 2, 0));
			}
		}
	}

	private void intentToNewsDetail(NewsDetail newsDetail, int position) {
		// Any exception while starting the detail page is logged and swallowed, so a failed tap
		// leaves the list as it is.
		try {
			BIStatistics.setEvent("搜索结果点击-新闻详情页", null);
			PageCtrl.startNewsDetailActivity(getActivity(), "", "", newsDetail.getId(), newsDetail.getUri(), requestType);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} catch (Exception e) {
			L.d(TAG, "intentToNewsDetail e = " + e.toString());
		}

	}

	/** 获取新闻缩略图 */
	private ArrayList<String> getNewsThumbnail() {
		ArrayList<String> newsThumbnail = new ArrayList<String>();
		int sizeOfData = dataList.size();
		for (int i = 0; i < sizeOfData; i++) {
			NewsDetail data = dataList.get(i);

			String imageUrl = null;
			if (data.getContentVpicList() != null && data.getContentVpicList().size() > 0) {
				imageUrl = data.getContentVpicList().get(0);
			} else {
				imageUrl = getImage(data);
			}
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = "empty";
			}
			newsThumbnail.add(imageUrl);
		}

		return newsThumbnail;
	}

	/** 大图，小图，美图 */
	private String getImage(NewsDetail newsData) {
		String url = null;
		if (newsData.getContentPicList() != null) {
			url = newsData.getContentPicList().get(0);
		}
		if (TextUtils.isEmpty(newsData.getBigPicUrl())) {
			if (!TextUtils.isEmpty(newsData.getPicUrl())) {
				url = newsData.getPicUrl();
			}
		} else {
			url = newsData.getBigPicUrl();
		}
		return url;
	}

	/** 清空listview数据 */
	private void clearData() {
		if (myAdapter != null) {
			myAdapter.clear();
		}
	}

	// 请求评论数
	String topicResourceIds = "";

	/**
	 * Joins one id per item and strips the trailing comma, so items a and b give "a,b,", which
	 * becomes "a,b". The result is sent as JSON under "topic_source_id". Failures are ignored, and
	 * the parsed counts are written onto dataList before the adapter is refreshed.
	 */
	private void sendCommentCountsRequest(boolean isIgnoreCache, List<NewsDetail> mDataList) {
		if (mDataList != null && mDataList.size() > 0) {
			topicResourceIds = "";
			for (NewsDetail newsDetail : mDataList) {
				topicResourceIds = topicResourceIds + CyanUtil.getCyanParamsFromNews(newsDetail);
				topicResourceIds = topicResourceIds + ",";
			}
			if (!TextUtils.isEmpty(topicResourceIds)) {
				topicResourceIds = topicResourceIds.substring(0, topicResourceIds.length() - 1);
			}
			// A fresh result set sends CACHE_TYPE_NOCACHE and a load-more CACHE_TYPE_NETWORK_FIRST. The
			// loaded page is passed as mDataList, but the parsed counts are applied to the whole dataList.
			int caheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
			if (isIgnoreCache) {
				caheType = RequestManager.CACHE_TYPE_NOCACHE;
			}

			JSONObject job = new JSONObject();
			try {
				job.put("topic_source_id", topicResourceIds);
			} catch (JSONException e1) {
				L.e("Json error when load comments, topicID: " + topicResourceIds);
			}

			final String requestIds = topicResourceIds;
			RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {

				@Override
				public void onSuccess(int dataType, String content) {
					// The parser reads the ids as they were when the request was sent.
					CYCommentCountsParser parse = new CYCommentCountsParser(requestIds);

					JSONObject mJson;
					try {
						mJson = new JSONObject(content);
						parse.parseCommentData(mJson, dataList);
						myAdapter.setData(dataList);
						myAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {

				}

				@Override
				public void onCacheLoaded(String content) {

					CYCommentCountsParser parse = new CYCommentCountsParser(requestIds);

					JSONObject mJson;
					try {
						mJson = new JSONObject(content);
						parse.parseCommentData(mJson, dataList);
						myAdapter.setData(dataList);
						myAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			RequestManager.getInstance(getActivity()).requestData(RequestManager.REQ_TYPE_CYAN_COUNT, job.toString(), mLoadTopicListener, caheType);
		}
	}

	/**
	 * Pull-down runs the page-1 refresh; pull-up asks for the next page.
	 */
	class XListViewRefreshListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh(XListView view) {
			L.d(TAG, "XListViewRefreshListener refresh ");
			sendRequest2RefreshList();
		}

		@Override
		public void onLoadMore(XListView view) {
			L.d(TAG, "XListViewRefreshListener  onLoadMore");
			sendRequest2LoadMore();

		}
	}
}
