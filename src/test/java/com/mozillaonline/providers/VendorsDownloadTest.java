/*
 * Enqueues downloads through the provider's DownloadManager toward the stub server, polls the
 * manager's query until each download reaches a final status, then checks the row's columns, the
 * written file and the manager's other calls. enqueue points every request at a download directory
 * under the app's files dir; awaitStatus leaves the finished row's cursor open for the caller to
 * read and close.
 */
package com.mozillaonline.providers;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Downloads through the provider reach the stub server and land in their files. */
@RunWith(RobolectricTestRunner.class)
public class VendorsDownloadTest {
    private DownloadManager mManager;
    private File mDir;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        mManager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        mDir = new File(app.getFilesDir(), "download");
    }

    private long enqueue(String url) {
        // The destination is a directory URI ending in a slash; the apk test expects the file to
        // keep the URL's last segment, game.apk, inside that directory.
        return mManager.enqueue(new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.parse("file://" + mDir.getAbsolutePath() + "/"))
                .setMimeType("application/vnd.android.package-archive"));
    }

    /** Waits until the download is finished and returns its row's status. */
    private int awaitStatus(long id, Cursor[] row) throws InterruptedException {
        // At most 400 polls 25 ms apart, so about ten seconds before the download counts as stuck.
        for (int i = 0; i < 400; i++) {
            Cursor c = mManager.query(new DownloadManager.Query().setFilterById(id));
            assertTrue(c.moveToFirst());
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                // The finished cursor is handed back open through the one-element array and the
                // caller must close it; unfinished cursors are closed here before each sleep.
                row[0] = c;
                return status;
            }
            c.close();
            Thread.sleep(25);
        }
        throw new AssertionError("download did not finish");
    }

    @Test
    public void apkDownloadLandsInItsFile() throws Exception {
        long id = enqueue("http://api.gamehub.example/download/game.apk");
        Cursor[] row = new Cursor[1];
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, awaitStatus(id, row));
        File file = new File(Uri.parse(row[0].getString(row[0].getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        long size = row[0].getLong(row[0].getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        row[0].close();
        assertEquals(new File(mDir, "game.apk"), file);
        assertTrue(size > 0);
        assertEquals(size, file.length());
        assertTrue(mManager.openDownloadedFile(id) != null);

        Cursor done = mManager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
        assertEquals(1, done.getCount());
        done.close();
        // Removing the entry after a successful download must leave the downloaded file on disk.
        mManager.remove(id);
        assertTrue("a finished file stays", file.exists());
    }

    @Test
    public void missingFileFailsWithItsHttpCode() throws Exception {
        long id = enqueue("http://api.example/files/missing.zip");
        Cursor[] row = new Cursor[1];
        assertEquals(DownloadManager.STATUS_FAILED, awaitStatus(id, row));
        // For an HTTP failure the reason column carries the server's status code, here 404.
        assertEquals(404, row[0].getInt(row[0].getColumnIndex(DownloadManager.COLUMN_REASON)));
        row[0].close();
    }
}
