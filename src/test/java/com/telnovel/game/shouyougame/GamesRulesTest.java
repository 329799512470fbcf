package com.telnovel.game.shouyougame;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadPkgSp;
import com.telnovel.game.shouyougame.download.InstalledPkgSp;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyougame.ui.rank.RankAllFragment;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.telnovel.game.shouyougame.GamesScreensTest.open;
import static com.telnovel.game.shouyougame.GamesScreensTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the mobile-game part: download statistics, what the ranking and manager pages show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesRulesTest {

	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	@Test
	public void aPackageNameThatIsPartOfAnotherStillCountsAsNew() {
		Application app = RuntimeEnvironment.getApplication();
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
		InstalledPkgSp.addInstalledPkg(app, "com.game.ab");
		assertTrue(InstalledPkgSp.isFirstInstalled(app, "com.game.a"));
	}

	/** The "总排行" tab lists every game (/rank/main), not only the awaited ones. */
	@Test
	public void theOverallRankTabListsReleasedGamesToo() throws Exception {
		RankFragmentActivity rank = open(RankFragmentActivity.class, new Intent());
		String overall = null;
		for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
			if (f instanceof RankAllFragment) {
				overall = texts(f.getView());
			}
		}
		assertTrue(overall, overall.contains("星海远征|"));
	}

	/** The installed-games page shows each game's installed version. */
	@Test
	public void installedGamesShowTheirVersion() throws Exception {
		AppModel game = new AppModel();
		game.setPackageName("com.example.pixelfarm");
		game.setGameName("像素农场");
		game.setLocalVersion("2.3.1");
		game.setDownloadState(32);
		((CyouSYFramework) ((SYFrameworkApplication) RuntimeEnvironment.getApplication()).getSYFramework())
				.getAppCacheManager().putApp(game.getPackageName(), game);
		String page = texts(open(ManagerActivity.class, new Intent().putExtra("manager_type", 3)));
		assertTrue(page, page.contains("像素农场|") && page.contains("2.3.1"));
	}
}
