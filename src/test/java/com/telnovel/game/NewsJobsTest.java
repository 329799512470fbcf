package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.newsDetail.FragmentParentNewsDetail;
import com.telnovel.game.newsDetail.NewsDetailFragmentActivity;
import com.telnovel.game.topline.TopLineActivity;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import org.json.JSONTokener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, news, article, comment, picture and event jobs against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Runs the main looper (and its clock: TopLineActivity binds 100 ms late) while the stub server answers, until the condition holds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static int rowsOf(ListView list, Class<?> type) {
		int n = 0;
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (type.isInstance(a.getItem(i))) {
				n++;
			}
		}
		return n;
	}



	/** The article is rendered into the asset template, and the favourite is stored. */
	@Test
	public void articleRendersAndIsFavourited() throws Exception {
		Intent i = new Intent().putExtra(NewsDetailActivity.NEWS_IDS, "3001")
				.putExtra(NewsDetailActivity.CHANNEL_ID, "90101");
		final Activity page = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.wvWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("新版本加入舰队副本与跨服竞技"));
		assertTrue(html.contains("<h1>《星海远征》新版本上线 新增舰队副本</h1>"));

		page.findViewById(R.id.btnCollection).performClick();
		assertTrue(MyDBUtils.getInstance(page).isExistedInNewsTab("3001"));
	}

	/**
	 * Subscribing from the article's game card (the page calls orderGame on the web view's JavaBridge thread) stores the
	 * subscription and refreshes the cards from the main thread: a web view used from another thread throws.
	 */
	@Test
	public void gameCardSubscribeRefreshesThePageOnTheMainThread() throws Exception {
		Intent i = new Intent().putExtra(NewsDetailActivity.NEWS_IDS, "3001")
				.putExtra(NewsDetailActivity.CHANNEL_ID, "90101");
		final NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.wvWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		web.loadUrl("about:blank");

		HandlerThread bridge = new HandlerThread("JavaBridge");
		bridge.start();
		final CountDownLatch called = new CountDownLatch(1);
		new Handler(bridge.getLooper()).post(() -> {
			try {
				page.orderGame("1001", "星海远征", "1", "http://images.example/1001.png", "0");
			} finally {
				called.countDown();
			}
		});
		assertTrue(called.await(10, TimeUnit.SECONDS));
		bridge.quitSafely();
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:Comment.loadAdvList("));
		assertTrue(MyDBUtils.getInstance(page).isExistedInSubRelForHavePackage("1001"));
	}

	/**
	 * A game card whose name (from the server) has an apostrophe and whose intro a line break still reaches the page as
	 * one whole string literal for loadAdvList, and the card's onclick call gets the name as one argument.
	 */
	@Test
	public void gameCardWithAnApostropheInTheNameAndALineBreakInTheIntroKeepsTheListScriptWhole() throws Exception {
		Intent i = new Intent().putExtra(NewsDetailActivity.NEWS_IDS, "3004")
				.putExtra(NewsDetailActivity.CHANNEL_ID, "90102");
		final NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.wvWebView);
		page.initGalleryAdv(Collections.singletonList("1003"));
		waitFor(() -> page.dataFlag == NewsDetailBaseActivity.DATA_FLAG_ALL_READY);
		Field games = NewsDetailBaseActivity.class.getDeclaredField("mGameDatas");
		games.setAccessible(true);
		Object card = ((Map<?, ?>) games.get(page)).get("1003");
		Field pc = card.getClass().getDeclaredField("pcGame");
		pc.setAccessible(true);
		GameDetail game = (GameDetail) pc.get(card);
		game.setGameName("Assassin's Road");
		game.setGameIntro("第一行\n第二行");
		page.initGalleryHtml();

		String url = shadowOf(web).getLastLoadedUrl();
		assertFalse(url.contains("\n"));
		JSONTokener script = new JSONTokener(url.substring("javascript:Comment.loadAdvList('".length()));
		String html = script.nextString('\'');
		assertEquals(",1)", script.nextTo('\0'));
		assertTrue(html.contains("<h3>Assassin's Road</h3><p>第一行\n第二行</p>"));
		assertTrue(html.contains("enterGameDetail('1003','Assassin\\'s Road',2)"));
	}

	/** An article that does not load shows its empty view, and a tap on the favourite button there stores nothing. */
	@Test
	public void missingArticleIsNotFavourited() throws Exception {
		Intent i = new Intent().putExtra(NewsDetailActivity.NEWS_IDS, "3999")
				.putExtra(NewsDetailActivity.CHANNEL_ID, "90101");
		final Activity page = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		final NormalEmptyView empty = (NormalEmptyView) page.findViewById(R.id.mobile_empty_view);
		waitFor(() -> empty.getEmptyType() != 1);
		page.findViewById(R.id.btnCollection).performClick();
		assertFalse(MyDBUtils.getInstance(page).isExistedInNewsTab("3999"));
	}

	/** The comment list pages (23 comments, 20 a page), and a comment written there is posted and listed first. */
	@Test
	public void commentsPageAndOneIsPosted() throws Exception {
		Intent i = new Intent().putExtra(CommentListActivity.TOPIC_SOURCE_ID, "news_3002");
		final CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, i).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.list_video_comment);
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 20);
		// "load more" at the foot of the list
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 23);

		// the compose page: counter, then the text goes back to the list, which posts it
		list.findViewById(R.id.tv_subcomment).performClick();
		Intent compose = shadowOf(list).getNextStartedActivity();
		Activity edit = Robolectric.buildActivity(CommentActivity.class, compose).setup().get();
		((EditText) edit.findViewById(R.id.edit_content)).setText(" 舰队副本很好玩 ");
		assertEquals("7/200", ((TextView) edit.findViewById(R.id.edit_charcount)).getText().toString());
		edit.findViewById(R.id.edit_sendbutton).performClick();
		assertTrue(edit.isFinishing());
		Intent result = shadowOf(edit).getResultIntent();
		shadowOf(list).receiveResult(compose, CommentActivity.RESULT_CODE_COMMENT, result);
		// posted, the list reloads its first page from the server: the new comment heads it
		waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 20
				&& ((Comment) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getContent().contains("舰队副本很好玩"));
	}

	/** The picture viewer shows the pictures it is given; the funny-picture page loads its sections. */
	@Test
	public void galleryShowsPicturesAndJiongSectionsLoad() throws Exception {
		java.util.ArrayList<String> urls = new java.util.ArrayList<>();
		urls.add("http://images.example/pic/a8001a.png");
		urls.add("http://images.example/pic/a8001b.png");
		Activity gallery = Robolectric.buildActivity(AlbumGalleryActivity.class,
				new Intent().putExtra("urls", urls)).setup().get();
		gallery.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) gallery.findViewById(R.id.tv_totalPages)).getText().toString().contains("2"));
		// a separator stands between the page numbers (1 of 2 read "12")
		ViewGroup pageNo = (ViewGroup) gallery.findViewById(R.id.tv_totalPages).getParent();
		assertEquals(" / ", ((TextView) pageNo.getChildAt(1)).getText().toString());

		final Activity jiong = Robolectric.buildActivity(JiongPicActivity.class).setup().get();
		final android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) jiong.findViewById(R.id.contentpages);
		waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
	}

	/** A channel's news list loads, and a tap opens the article with its id. */
	@Test
	public void channelListOpensArticle() throws Exception {
		Intent i = new Intent().putExtra(NewsListActivity.ID, "90101").putExtra(NewsListActivity.TITLE, "头条")
				.putExtra(NewsListActivity.TYPE, 0);
		final Activity page = Robolectric.buildActivity(NewsListActivity.class, i).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.news_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		int first = list.getHeaderViewsCount();
		// ad rows in the list open their ad; the first article row opens the article
		while (((com.telnovel.game.bean.NewsDetail) list.getAdapter().getItem(first)).yeAd != null) {
			first++;
		}
		// the refresh asks the comment counts with no cache (504), so none is stored
		final com.telnovel.game.bean.NewsDetail row = (com.telnovel.game.bean.NewsDetail) list.getAdapter().getItem(first);
		waitFor(() -> row.getCommentNumber() != null && row.getCommentNumber().length() > 0);
		android.database.Cursor c = page.getContentResolver().query(com.telnovel.game.db.CacheProvider.CONTENT_URI,
				null, "requestType = ?", new String[] { "303" }, null);
		assertEquals(0, c.getCount());
		c.close();
		View rowView = list.getAdapter().getView(first, null, list);
		// a row lays its picture beside the title, under it the comment icon
		rowView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(rowView.getMeasuredHeight() < rowView.findViewById(R.id.ivImage_right).getMeasuredHeight() + rowView.findViewById(R.id.tvTitle).getMeasuredHeight());
		assertTrue(((android.widget.ImageView) rowView.findViewById(R.id.commentIv)).getDrawable() != null);
		list.performItemClick(rowView, first, first);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra(NewsDetailActivity.NEWS_IDS).length() > 0);
	}

	/** In the search results too: a fresh result set asks the comment counts with no cache (504). */
	@Test
	public void searchResultsAskCommentCountsWithoutCache() throws Exception {
		// the tab set follows the server's switches, read at the start
		waitFor(() -> com.telnovel.game.util.SystemProperty.SC_search);
		final SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
				.putExtra(SearchResultActivity.EXTRA_KEYWORD, "星海").putExtra(SearchActivity.SEARCH_CATEGORY, SearchActivity.NEWS))
				.setup().get();
		final android.support.v4.app.Fragment[] news = new android.support.v4.app.Fragment[1];
		waitFor(() -> {
			for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
				news[0] = f instanceof com.telnovel.game.fragment.NewsSearchListFragment ? f : news[0];
			}
			return news[0] != null && news[0].getView() != null;
		});
		final ListView list = (ListView) news[0].getView().findViewById(R.id.news_listview);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1
				&& ((com.telnovel.game.bean.NewsDetail) list.getAdapter().getItem(list.getHeaderViewsCount())).getCommentNumber() != null);
		android.database.Cursor c = page.getContentResolver().query(com.telnovel.game.db.CacheProvider.CONTENT_URI,
				null, "requestType = ?", new String[] { "303" }, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	/** The home tab lists the daily news of the server under its entry grid; a tap opens the article by its uri (it got 404). */
	@Test
	public void homeFeedDailyNewsOpensItsArticle() throws Exception {
		final Activity home = Robolectric.buildActivity(TopLineActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.list);
		// answers already in, waiting for the main looper: a GC now must not lose their callbacks
		Thread.sleep(500);
		System.gc();
		// the separator row (id -1) and the server's news after it
		waitFor(() -> rowsOf(list, DaysNews.class) > 1);
		int row = 0;
		while (!(list.getAdapter().getItem(row) instanceof DaysNews) || "-1".equals(((DaysNews) list.getAdapter().getItem(row)).getId())) {
			row++;
		}
		String title = ((DaysNews) list.getAdapter().getItem(row)).getTitle();
		list.getAdapter().getView(row, null, list).findViewById(R.id.daysnews_content_layout).performClick();
		Activity page = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.wvWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>" + title + "</h1>"));
	}

	/** With more than 20 daily news the feed shows 20, and 查看更多 turns the next page. */
	@Test
	public void homeFeedTurnsItsSecondPage() throws Exception {
		final Activity home = Robolectric.buildActivity(TopLineActivity.class).setup().get();
		final XListView list = (XListView) home.findViewById(R.id.list);
		waitFor(() -> list.isPullLoadEnable());
		int first = rowsOf(list, DaysNews.class);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(rowsOf(list, DaysNews.class) > first);
		assertFalse(list.isPullLoadEnable());
	}

	/** Once its last page has loaded, the feed offers no further page (查看更多) when the user leaves it and comes back. */
	@Test
	public void homeFeedOffersNoMorePageOnReturn() throws Exception {
		ActivityController<TopLineActivity> c = Robolectric.buildActivity(TopLineActivity.class).setup();
		final XListView list = (XListView) c.get().findViewById(R.id.list);
		waitFor(() -> list.isPullLoadEnable());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertFalse(list.isPullLoadEnable());
		// another screen over it, then back: the resume binds the feed again, 100 ms late
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(list.isPullLoadEnable());
	}

	/** The event list shows the running events, and a tap opens the event's page, if it has one. */
	@Test
	public void eventOpensItsPage() throws Exception {
		final Activity page = Robolectric.buildActivity(EventsListActivity.class,
				new Intent().putExtra(EventsListActivity.STATUS, 1)).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.mList);
		// status 1 asks for the running and the ended ones (RequestBuilder)
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("http://a.gamehub.example/act/1.html", next.getStringExtra(WebViewActivity.URL));
		// an event without an address (no htmlUrl) opens nothing
		int third = list.getHeaderViewsCount() + 2;
		assertEquals("玩家见面会 报名中", ((EventBean) list.getAdapter().getItem(third)).getName());
		list.performItemClick(list.getAdapter().getView(third, null, list), third, third);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** The comment bar of the paged article opens the app's comment list on the page's topic. */
	@Test
	public void pagedArticleCommentBarOpensItsTopic() throws Exception {
		java.util.ArrayList<String> ids = new java.util.ArrayList<>(java.util.Arrays.asList("3001", "3002"));
		Intent i = new Intent().putExtra(FragmentParentNewsDetail.CHANNEL_ID, "90101")
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_IDS, ids)
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_NTS, new java.util.ArrayList<>(java.util.Arrays.asList("0", "0")))
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_IDS, new java.util.ArrayList<>(java.util.Arrays.asList("news_3001", "news_3002")))
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_TYPES, new java.util.ArrayList<>(java.util.Arrays.asList("1", "1")));
		Activity page = Robolectric.buildActivity(NewsDetailFragmentActivity.class, i).setup().get();
		page.findViewById(R.id.news_comment_layout).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("news_3001", next.getStringExtra(CommentListActivity.TOPIC_SOURCE_ID));
	}

	/** The paged article opened with one id that is not a number closes instead of crashing. */
	@Test
	public void pagedArticleWithABadIdCloses() throws Exception {
		Intent i = new Intent().putExtra(FragmentParentNewsDetail.CHANNEL_ID, "90101")
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_IDS, new java.util.ArrayList<>(java.util.Arrays.asList("news_3001")))
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_NTS, new java.util.ArrayList<>(java.util.Arrays.asList("0")))
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_IDS, new java.util.ArrayList<>(java.util.Arrays.asList("news_3001")))
				.putStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_TYPES, new java.util.ArrayList<>(java.util.Arrays.asList("1")));
		Activity page = Robolectric.buildActivity(NewsDetailFragmentActivity.class, i).setup().get();
		assertTrue(page.isFinishing());
	}
}
