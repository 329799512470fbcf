/*
 * One page of a swipeable news detail view. It requests a news item by the integer argument
 * NEWS_ID, fills the news_detail.html asset template and shows the result in a WebView, with a
 * NormalEmptyView covering the states before and instead of content. Loading starts in
 * onCreateView and runs again whenever the empty view is tapped. When the page becomes visible, it
 * fetches the comment count for NEWS_COMMENT_ID once and keeps it in mCommentTotal. It then writes
 * that count into the bar and text that the parent hands in through setCommentsTitle; without that
 * call no count is fetched or shown.
 */
package com.telnovel.game.newsDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.NormalEmptyView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版可滑动新闻详情的一页：按 NEWS_ID 取新闻，填进 news_detail.html 模板显示；
 * 翻到这一页时，用 NEWS_COMMENT_ID 取评论数写到父页面共用的评论条上。
 */
public class FragmentNewsDetail extends Fragment {

	/**
	 * Null until setCommentsTitle is called.
	 */
	private View mCommentBar;
	private TextView mCommentCount;
	private WebView mWebView;
	private NormalEmptyView mEmptyView;
	/**
	 * -1 means no count has been parsed yet. Once a response parses, later visits reuse this value
	 * instead of requesting again.
	 */
	private int mCommentTotal = -1;

	/** 父页面共用的评论条和评论数 */
	public void setCommentsTitle(View commentBar, TextView count) {
		mCommentBar = commentBar;
		mCommentCount = count;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_news_detail_page, container, false);
		mWebView = (WebView) root.findViewById(R.id.wv_news_detail_page);
		// Lets scripts inside the filled template run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mEmptyView = (NormalEmptyView) root.findViewById(R.id.mobile_empty_view);
		// Tapping the empty view repeats the whole load, so a failed or empty page can be retried.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNews();
			}
		});
		loadNews();
		return root;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can be set before the fragment is attached. showCommentCount needs the activity
		// for RequestManager, so it is skipped until then.
		if (isVisibleToUser && getActivity() != null) {
			showCommentCount();
		}
	}

	private void loadNews() {
		Bundle args = getArguments();
		// Arguments must be set before the view is created, or this line throws. A missing NEWS_ID
		// reads as 0 and is sent as "0".
		String newsId = String.valueOf(args.getInt("NEWS_ID"));
		long nts = 0;
		try {
			// A missing NEWS_NTS defaults to "0", and a value that won't parse leaves nts at 0.
			nts = Long.parseLong(args.getString("NEWS_NTS", "0"));
		} catch (NumberFormatException e) {
			// 没有时间戳时按 0 请求
		}
		// The channel comes from the hosting activity's intent, not from the fragment arguments.
		String channelId = getActivity().getIntent().getStringExtra(FragmentParentNewsDetail.CHANNEL_ID);
		// The empty view starts in type 1 until content arrives. A failure switches it to type 2
		// and unusable content to type 3.
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.setEmptyType(1);
		// Cached content and the network response both go through show, which rebuilds the whole
		// page from the template each time.
		RequestManager.getInstance(getActivity()).requestData(RequestBuilder.getNewsDetailRequest(newsId, nts, channelId),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						show(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// A failure changes the empty view only when nothing has been shown yet,
						// so a page rendered from cache stays up if the network request fails
						// later.
						if (mWebView.getVisibility() != View.VISIBLE) {
							mEmptyView.setEmptyType(2);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						show(content);
					}
				}, RequestManager.CACHE_TYPE_FIRST_REQUEST);
		// Covers a page that is already visible when its view is created; otherwise the count
		// waits for setUserVisibleHint(true).
		if (getUserVisibleHint()) {
			showCommentCount();
		}
	}

	private void show(String content) {
		// A response can arrive after the fragment has detached; nothing is rendered then.
		if (getActivity() == null) {
			return;
		}
		NewsDetail news = NewsChannelParser.newInstance().parserToNewsDetailResult(content);
		// A null result or a missing or empty body switches the empty view to type 3 and leaves
		// the WebView as it was.
		if (news == null || news.getContentNews() == null || news.getContentNews().length() == 0) {
			mEmptyView.setEmptyType(3);
			return;
		}
		// The raw date string is the fallback. A numeric value is parsed as a long and formatted
		// by formatCommentTime; a non-numeric one such as "yesterday" is shown unchanged.
		String time = news.getDates();
		try {
			time = StringUtils.formatCommentTime(Long.parseLong(news.getDates()));
		} catch (Exception e) {
			// 不是毫秒数：原样显示
		}
		// String.replace substitutes every occurrence of each placeholder. Null fields become ""
		// through nonNull, while the body is known to be non-empty here and goes in as raw HTML.
		String html = ToolUtil.getAssertFileString("news_detail.html")
				.replace("{news_title}", nonNull(news.getTitle()))
				.replace("{author}", nonNull(news.getCreateUser()))
				.replace("{date_time}", nonNull(time))
				.replace("{whatsys}", "android")
				.replace("{content}", news.getContentNews());
		mWebView.setVisibility(View.VISIBLE);
		// Loaded as UTF-8 HTML with no base URL and no history URL.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		// The empty view is hidden only after the page has been handed to the WebView.
		mEmptyView.setVisibility(View.GONE);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** 评论数(畅言话题 301)，超过 99 显示 99+ */
	private void showCommentCount() {
		// Without a count view from the parent there is nothing to fill, so no request is made.
		if (mCommentCount == null) {
			return;
		}
		// Reuses the stored count: 150 shows "99+", and 42 shows "42".
		if (mCommentTotal >= 0) {
			mCommentCount.setText(mCommentTotal > 99 ? "99+" : String.valueOf(mCommentTotal));
			return;
		}
		String sourceId = getArguments().getString("NEWS_COMMENT_ID");
		JSONObject job = new JSONObject();
		try {
			job.put("topic_source_id", sourceId);
		} catch (JSONException e) {
			// If the request body can't be built, no request is sent and the count stays unset.
			return;
		}
		// Both the cached and the network response go to count, so whichever arrives last sets the
		// stored total.
		RequestManager.getInstance(getActivity()).requestData(RequestManager.REQ_TYPE_CYAN_LOAD, job.toString(),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						count(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
					}

					@Override
					public void onCacheLoaded(String content) {
						count(content);
					}

					private void count(String content) {
						try {
							// optInt gives 0 when cmt_sum is missing, so such a response stores 0
							// and stops further requests.
							mCommentTotal = new JSONObject(content).optInt("cmt_sum");
						} catch (JSONException e) {
							return;
						}
						// The reply may arrive after the user has swiped to another page. The
						// shared bar is written only while this page is still the visible one.
						if (getUserVisibleHint() && mCommentCount != null) {
							mCommentCount.setText(mCommentTotal > 99 ? "99+" : String.valueOf(mCommentTotal));
							// The bar is made visible only here. The reuse path above sets the
							// text but leaves visibility alone.
							if (mCommentBar != null) {
								mCommentBar.setVisibility(View.VISIBLE);
							}
						}
					}
				}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}
}
