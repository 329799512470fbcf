/*
 * Robolectric tests of rules in the mobile-game section, covering five areas. Download and install
 * records must match whole package names. Each ranking tab and the game library's PC tab list only
 * the right games. The installed-games page shows each version and a foldable button row. A late
 * answer for today's server openings still shows. Screen tests reuse open and texts from
 * GamesScreensTest, so they compare the "|"-joined visible text of a view tree. Lists that fill
 * asynchronously are waited on by polling up to 100 rounds, each idling the main looper for 100 ms
 * and sleeping 30 ms, until the expected text appears.
 */
package com.telnovel.game.shouyougame;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telnovel.game.GameLibraryActivity;
import com.telnovel.game.GameTestServeActivity;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadPkgSp;
import com.telnovel.game.shouyougame.download.InstalledPkgSp;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyougame.ui.rank.RankAllFragment;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.shouyougame.ui.starttest.ServeTodayFragment;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.telnovel.game.shouyougame.GamesScreensTest.open;
import static com.telnovel.game.shouyougame.GamesScreensTest.texts;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the mobile-game part: download statistics, what the ranking and manager pages show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesRulesTest {

	/**
	 * Starts server.StubServer once for the class, before any screen loads.
	 */
	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	@Test
	public void aPackageNameThatIsPartOfAnotherStillCountsAsNew() {
		Application app = RuntimeEnvironment.getApplication();
		// After com.game.ab is recorded, its prefix com.game.a and its suffix game.ab must still
		// count as first downloads, so the lookup cannot be a substring match. Only an exact name
		// stops counting, as com.game.a does once it is added.
		DownloadPkgSp.addDownloadPkg(app, "com.game.ab");
		assertTrue(DownloadPkgSp.isFirstDownload(app, "com.game.a"));
		assertTrue(DownloadPkgSp.isFirstDownload(app, "game.ab"));
		assertFalse(DownloadPkgSp.isFirstDownload(app, "com.game.ab"));
		DownloadPkgSp.addDownloadPkg(app, "com.game.a");
		assertFalse(DownloadPkgSp.isFirstDownload(app, "com.game.a"));
	}

	@Test
	public void installedPackagesMatchWholeNames() {
		Application app = RuntimeEnvironment.getApplication();
		// Applies the same whole-name rule to installed records: recording com.game.ab leaves
		// com.game.a first-installed.
		InstalledPkgSp.addInstalledPkg(app, "com.game.ab");
		assertTrue(InstalledPkgSp.isFirstInstalled(app, "com.game.a"));
	}

	/** The "总排行" tab lists every game (/rank/main), not only the awaited ones, each with its expect score. */
	@Test
	public void theOverallRankTabListsReleasedGamesToo() throws Exception {
		// Scans the activity's fragments for the RankAllFragment and keeps its text and its first
		// rankNum view; if several match, the last one wins.
		RankFragmentActivity rank = open(RankFragmentActivity.class, new Intent());
		String overall = null;
		View first = null;
		for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankAllFragment) {
				overall = texts(f.getView());
				first = f.getView().findViewById(R.id.rankNum);
			}
		}
		// Passing overall as the message prints the tab's text when the row is missing. If no
		// RankAllFragment was found, overall is null and contains throws instead.
		assertTrue(overall, overall.contains("星海远征|角色扮演|期待值：8600|"));
		// the top three's orange oval lies behind their white number
		assertNotNull(((View) first.getParent()).getBackground());
	}

	/** The mobile-game server holds mobile games only: none of the three rank tabs lists a PC game. */
	@Test
	public void theRankTabsListNoPcGame() throws Exception {
		RankFragmentActivity rank = open(RankFragmentActivity.class, new Intent());
		// Switches to the rbRankUp tab so that its list loads as well, then polls until 星海远征
		// appears three times.
		rank.findViewById(R.id.rbRankUp).performClick();
		String names = "";
		// split with limit -1 keeps trailing empty pieces, so the piece count is the number of
		// occurrences plus one. A length of 4 means three occurrences, one per rank tab.
		for (int n = 0; n < 100 && names.split("星海远征", -1).length < 4; n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			names = "";
			for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
				// Reads only AListViewFragment lists, through their ListView adapter; every other
				// fragment adds just the "/" separator.
				ListAdapter items = f instanceof AListViewFragment ? ((ListView) ((AListViewFragment) f).getContainView()).getAdapter() : null;
				for (int i = 0; items != null && i < items.getCount(); i++) {
					// Items that are not GameRankModel, such as headers, add nothing to names.
					names += items.getItem(i) instanceof GameRankModel ? ((GameRankModel) items.getItem(i)).getGameName() + "|" : "";
				}
				names += "/";
			}
		}
		// Requires exactly three occurrences, with 魔域战记, the PC game the library test expects,
		// absent from every tab.
		assertTrue(names, names.split("星海远征", -1).length == 4 && !names.contains("魔域战记"));
	}

	/** The game library's PC tab lists the PC ranking, each row with its votes, and no mobile game. */
	@Test
	public void theGameLibrarysPcTabListsTheRanking() throws Exception {
		GameLibraryActivity library = open(GameLibraryActivity.class, new Intent());
		// dyouBt switches the library to its PC tab, whose list then loads asynchronously.
		library.findViewById(R.id.dyouBt).performClick();
		// Recomputes the text on every round. The "|" on both sides of each name makes the match
		// cover whole text views.
		for (int i = 0; i < 100 && !texts(library).contains("|魔域战记|票数:6600|"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue(texts(library), texts(library).contains("|魔域战记|票数:6600|") && !texts(library).contains("星海远征"));
	}

	/** The installed-games page shows each game's installed version, and its row's buttons their words. */
	@Test
	public void installedGamesShowTheirVersion() throws Exception {
		// Puts the model straight into the app cache with download state 32; this test installs no
		// package.
		AppModel game = new AppModel();
		game.setPackageName("com.example.pixelfarm");
		game.setGameName("像素农场");
		game.setLocalVersion("2.3.1");
		game.setDownloadState(32);
		((CyouSYFramework) ((SYFrameworkApplication) RuntimeEnvironment.getApplication()).getSYFramework())
				.getAppCacheManager().putApp(game.getPackageName(), game);
		// manager_type 3 selects the page that this test treats as the installed-games list.
		ManagerActivity manager = open(ManagerActivity.class, new Intent().putExtra("manager_type", 3));
		String page = texts(manager);
		assertTrue(page, page.contains("像素农场|") && page.contains("2.3.1"));
		// The row starts folded, showing 启动 and 更多 but no 收起.
		assertTrue(page, page.contains("|启动|更多|") && !page.contains("收起"));
		// Clicking the more button unfolds the row: 更多 is replaced by 收起, and 卸载 is added.
		manager.findViewById(R.id.manager_button_more_down).performClick();
		assertTrue(texts(manager), texts(manager).contains("|启动|收起|卸载|") && !texts(manager).contains("更多"));
	}

	/**
	 * Searches depth-first through fragments and their child fragment managers, returning the
	 * first ServeTodayFragment or null. The search recurses because the fragment need not be a
	 * direct child of the activity.
	 */
	private static ServeTodayFragment serveToday(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			ServeTodayFragment found = f instanceof ServeTodayFragment ? (ServeTodayFragment) f
					: serveToday(f.getChildFragmentManager().getFragments());
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Today's openings show even when their answer comes after the upcoming ones are on screen. */
	@Test
	public void todaysOpeningsArriveAfterTheUpcomingOnes() throws Exception {
		GameTestServeActivity calendar = open(GameTestServeActivity.class, new Intent());
		ServeTodayFragment today = serveToday(calendar.getSupportFragmentManager().getFragments());
		// Reads the private todayTask mark by reflection, so that the injected answer arrives
		// under the same mark the fragment issued.
		Field mark = ServeTodayFragment.class.getDeclaredField("todayTask");
		mark.setAccessible(true);
		GameServeModel late = new GameServeModel();
		// serverTime is one hour after now, in epoch seconds, and is sent as a string.
		late.parse(new JSONObject().put("gameName", "疾风赛车").put("serverName", "赛道二服").put("serverID", "7")
				.put("serverTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
		ArrayList<GameServeModel> answer = new ArrayList<GameServeModel>();
		answer.add(late);
		// Delivers today's answer after open has already let the other list load, reproducing an
		// answer that arrives last.
		today.receiveResult((ATaskMark) mark.get(today), answer, null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		String shown = texts(today.getView());
		// The injected 赛道二服 and the loaded 银河一区 must both show, while 农场二服 must not.
		assertTrue(shown, shown.contains("赛道二服|") && shown.contains("银河一区|"));
		assertFalse(shown, shown.contains("农场二服"));
	}
}
