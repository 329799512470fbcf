/*
 * Feeds download-provider rows, built as one-row cursors, into an AppModel and checks which of
 * AppCacheManager's lists hold the game. It then stores the manager's apps through AppStorage and
 * reads them back. The manager holds the same AppModel instance, so its lists follow the state
 * changes parserCursor makes, without a second putApp call.
 */
package com.telnovel.game.shouyougame;

import android.database.MatrixCursor;

import com.telnovel.game.shouyougame.app.AppCacheManager;
import com.telnovel.game.shouyougame.app.AppStorage;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.zenlanor.fz.syframework.SYConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A download's state, read from the download provider's row, moves the game between the manager's lists. */
@RunWith(RobolectricTestRunner.class)
public class GamesDownloadTest {

	@Test
	public void aDownloadMovesFromRunningToDownloadedAndIsKept() throws Exception {
		AppModel game = new AppModel();
		game.setPackageName("com.example.starsea");
		game.setGameName("星海远征");
		game.setVersionCode(231);
		AppCacheManager cache = new AppCacheManager();
		cache.putApp(game.getPackageName(), game);

		// A status 2 row with 1024 of 52428800 bytes (50 × 1024 × 1024) puts the game in the
		// running list and records 1024 as its downloaded size.
		game.parserCursor(row(2, 1024, 52428800L, null));
		assertEquals(Arrays.asList(game), cache.getRunningList());
		assertEquals(1024, game.getDownloadedSize());

		// A status 8 row at full size with a local file removes the game from the running list. It
		// is then listed as both downloaded and downloading.
		game.parserCursor(row(8, 52428800L, 52428800L, "file:///sdcard/starsea.apk"));
		assertTrue(cache.getRunningList().isEmpty());
		assertEquals(Arrays.asList(game), cache.getDownloadedList());
		assertEquals(Arrays.asList(game), cache.getDownloadingList());

		// the manager's table keeps it across a restart
		SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";
		SYConfig.INNER_DATABASE_NAME = "games_test.db";
		SYConfig.INNER_DATABASE_VERSION = 3;
		AppStorage storage = new AppStorage(RuntimeEnvironment.getApplication());
		assertTrue(storage.putList(cache.getAppList()));
		// gets(null) returns the one stored app, carrying state 8 and its local URI.
		List<AppModel> stored = storage.gets(null);
		assertEquals(1, stored.size());
		assertEquals(8, stored.get(0).getDownloadState());
		assertEquals("file:///sdcard/starsea.apk", stored.get(0).getLocalUri());
	}

	private static MatrixCursor row(int status, long soFar, long total, String localUri) {
		// The column names are the ones parserCursor reads, and reason is always 0 here.
		MatrixCursor cursor = new MatrixCursor(new String[] {"status", "reason", "bytes_so_far", "total_size", "local_uri"});
		cursor.addRow(new Object[] {status, 0, soFar, total, localUri});
		cursor.moveToFirst();
		return cursor;
	}
}
