package com.telnovel.game.shouyougame;

import android.app.Application;

import com.telnovel.game.shouyougame.download.DownloadPkgSp;
import com.telnovel.game.shouyougame.download.InstalledPkgSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the mobile-game part that decide what the download statistics report. */
@RunWith(RobolectricTestRunner.class)
public class GamesRulesTest {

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
}
