/*
 * Robolectric tests that call ServerWrapper and the two AppManager classes directly, without
 * opening any screen, and check the parsed results. Each asynchronous request reports to the
 * shared receiver, which appends its result to the results list. await then polls that list while
 * draining the main looper, and returns the first entry. Because await always reads index 0, a
 * test that makes a second request must clear results first, as the evaluation paging test does.
 * The installed-game tests first install packages in Robolectric's package manager, then ask the
 * app's managers to reload or load their stored records.
 */
package com.telnovel.game.shouyougame;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.shouyougame.app.AppManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.bean.HomeRecommendModel;
import com.telnovel.game.shouyougame.task.GameDetailEvaluatTaskMark;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.detail.DetailEvaluatFragment;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MPageTaskMark;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home lists, ranks, detail, installed games: the games section's lists through ServerWrapper. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {

	/**
	 * Starts server.StubServer once for the class, before any test issues a request.
	 */
	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	/**
	 * Holds every result delivered by the receiver or by a reload callback. JUnit 4 creates a new
	 * instance for each test, so the list starts empty in every test. Only a test that makes two
	 * requests needs to clear it in between.
	 */
	private final List<Object> results = new ArrayList<Object>();
	/**
	 * Keeps only the result argument and ignores the mark, response and exception. A call that
	 * reports an exception still adds whatever result it passes, so await returns that, and the
	 * cast or assertion in the test is what fails.
	 */
	private final IResultReceiver receiver = new IResultReceiver() {
		@Override
		public void receiveResult(ATaskMark mark, Object result, Response response, Exception e) {
			results.add(result);
		}
	};

	/**
	 * Polls at most 500 times, sleeping 20 ms and then running pending main-looper tasks each
	 * round, for about 10 s in all. The sleep lets background threads progress, and the idle
	 * delivers results they posted to the main thread.
	 */
	private Object await() throws InterruptedException {
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If nothing arrived within the bound, the list is still empty and get(0) throws
		// IndexOutOfBoundsException, which fails the test.
		return results.get(0);
	}

	/**
	 * Builds a new wrapper for each request, on the Robolectric application context.
	 */
	private ServerWrapper wrapper() {
		return new ServerWrapper(RuntimeEnvironment.getApplication());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void homeListIsTitleRowThenRowsOfThreeGames() throws Exception {
		wrapper().getHomeGameList(receiver, new GameListTaskMark(), true);
		ArrayList<HomeRecommendModel> rows = (ArrayList<HomeRecommendModel>) await();
		// The flat list interleaves kinds of row: index 0 must be a title row carrying the type
		// name, and index 1 the first row of three games of that same type.
		assertTrue(rows.get(0).isTitle());
		assertEquals("角色扮演", rows.get(0).getTypeName());
		assertEquals(3, rows.get(1).getGameList().size());
		assertEquals("角色扮演", rows.get(1).getGameList().get(0).getCategoryName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void ninetyNineRankIsByScore() throws Exception {
		// Requests page 1 with page size 20. The loop below compares each adjacent pair, so scores
		// must not increase and ties are allowed: 9.1, 9.1, 8.5 passes, while 8.5 then 9.1 fails.
		wrapper().getRankNineNineList(receiver, new MPageTaskMark(), 1, 20, true, true);
		ArrayList<GameRankModel> rank = (ArrayList<GameRankModel>) await();
		// At least two entries are required, so that the ordering loop compares something.
		assertTrue(rank.size() > 1);
		for (int i = 1; i < rank.size(); i++) {
			assertTrue(rank.get(i - 1).getGameScore() >= rank.get(i).getGameScore());
		}
	}

	@Test
	public void anOlderInstalledGameIsOneToUpdate() throws Exception {
		// Installs the game at versionCode 200, while the update entry below must report 231, so
		// the known version code is higher than the installed one.
		PackageInfo older = new PackageInfo();
		older.packageName = "com.example.starsea";
		older.versionCode = 200;
		older.versionName = "2.0.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(older);
		// The reload callback adds true to results, so await can block until the app list has been
		// rebuilt; the returned value is not used.
		new AppManager(RuntimeEnvironment.getApplication()).reloadAppList(() -> results.add(true));
		await();
		// Reads the update list from the app cache manager held by MainApplication's framework,
		// which the reload is expected to fill.
		List<AppModel> updates = ((MainApplication) RuntimeEnvironment.getApplication()).getCyouSYFramework()
				.getAppCacheManager().getUpdateList();
		assertEquals(1, updates.size());
		assertEquals("2.0.0", updates.get(0).getLocalVersion());
		assertEquals(231, updates.get(0).getVersionCode());
	}

	/** A stored game installed with a version name without digits loads at start, as one not to update. */
	@Test
	public void anInstalledGameWithoutDigitsInItsVersionNameLoads() throws Exception {
		// The installed version name has no digits, and the stored record's name 正式版 differs from
		// it, while both version codes are 3.
		PackageInfo beta = new PackageInfo();
		beta.packageName = "com.example.beta";
		beta.versionCode = 3;
		beta.versionName = "公测版";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(beta);
		// Runs with true before loadDb, so the manager's package info includes the beta package
		// just installed.
		com.telnovel.game.manager.PackageManager.getInstance().getAllPackageInfo(true);
		AppBean stored = new AppBean();
		stored.setPackageName("com.example.beta");
		stored.setVersion("正式版");
		stored.setVersionCode(3);
		com.telnovel.game.manager.AppManager apps = com.telnovel.game.manager.AppManager.getInstance();
		apps.put(stored);
		// loadDb must run after put. The local version must become the installed name 公测版, and
		// with both codes at 3 no update is flagged.
		apps.loadDb();
		assertEquals("公测版", apps.get("com.example.beta").getLocalVersion());
		assertFalse(apps.get("com.example.beta").getNeedUpdate());
		// Removes the stored record so it does not remain in the singleton after this test.
		apps.delete("com.example.beta");
	}

	@Test
	public void detailLoadsTheGame() throws Exception {
		// Detail id 1001 is the game that every assertion below describes.
		wrapper().getGameIntroduce(receiver, new GameTaskMark(1001));
		GameDetailModel game = (GameDetailModel) await();
		assertEquals("星海远征", game.getGameName());
		// its test and server dates, live rooms, games of its kind and its evaluation
		assertEquals(1, game.getGameTestList().size());
		assertEquals(4, game.getGameServeList().size());
		assertEquals("2173019002", game.getLiveshots().get(0).getLiveRoomId());
		assertEquals("剑影江湖", game.getGameRecomendList().get(0).getGameName());
		assertEquals("星海远征评测：舰队与星图的浪漫", game.getEvaluationTitle());
	}

	/** The evaluation list's next page, after the last shown item's orderts, holds the older news, newest first. */
	@Test
	@SuppressWarnings("unchecked")
	public void evaluationListsNextPageIsTheOlderNews() throws Exception {
		// Resets the static cursor before the first page, because a static field keeps whatever an
		// earlier test in the same run set.
		DetailEvaluatFragment.orderts = 0;
		wrapper().getDetailEvaluatList(receiver, new GameDetailEvaluatTaskMark("1004"), 1, 20);
		ArrayList<NewsDetail> first = (ArrayList<NewsDetail>) await();
		assertEquals(20, first.size());
		// Sets the cursor to the orderts of the 20th and last item of page 1. Page 2 must then
		// return only items strictly below it.
		DetailEvaluatFragment.orderts = Long.valueOf(first.get(19).getOrderts());
		// Clears page 1, so that await returns the second answer instead of index 0 again.
		results.clear();
		wrapper().getDetailEvaluatList(receiver, new GameDetailEvaluatTaskMark("1004"), 2, 20);
		ArrayList<NewsDetail> second = (ArrayList<NewsDetail>) await();
		// Two items remain, both below the cursor and in descending order. For example, with a
		// cursor of 100, values 90 then 80 pass.
		assertEquals(2, second.size());
		assertTrue(Long.valueOf(second.get(0).getOrderts()) < DetailEvaluatFragment.orderts);
		assertTrue(Long.valueOf(second.get(1).getOrderts()) < Long.valueOf(second.get(0).getOrderts()));
	}
}
