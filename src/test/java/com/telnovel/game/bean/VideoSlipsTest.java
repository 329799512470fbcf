package com.telnovel.game.bean;

import android.os.Environment;

import com.telnovel.game.MainApplication;
import com.telnovel.game.download.VideoDownloadHelper;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.download.VideoDownloadThread;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video download task's run slot (slips on the offline-video path). */
@RunWith(RobolectricTestRunner.class)
public class VideoSlipsTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Refused on low storage, a task gives the single run slot back, and cancelling the running task frees it too. */
	@Test
	public void runSlotIsFreedOnLowStorageAndOnCancel() {
		Video v = new Video();
		v.id = 4002;
		v.name = "疾风赛车 漂移教学";
		M3u8 m = new M3u8(1, "http://video.example/media/4002-1.m3u8");
		v.m3u8List.add(m);
		// queued without starting (the tips' "download on Wi-Fi" choice)
		VideoDownloadManager.getInstance(RuntimeEnvironment.getApplication()).addVideoDownloadTask(v, m, false);
		DownloadTask t = MainApplication.downloadingList.get(MainApplication.downloadingList.size() - 1);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100, 100); // storage runs low
		assertFalse(t.startIfReady());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
		assertTrue(t.startIfReady());
		assertEquals(1, MainApplication.DOWNLOAD_STATUS);
		t.cancel(false);
		assertEquals(-1, DownloadTask.currentRunningTaskvid);
		assertEquals(0, MainApplication.DOWNLOAD_STATUS);
	}

	/** Cancelling a queued task leaves the run slot to the task that holds it (a second download could start beside it). */
	@Test
	public void cancellingAQueuedTaskKeepsTheRunningTasksSlot() {
		VideoDownloadManager vdm = VideoDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		for (int id = 4003; id <= 4004; id++) {
			Video v = new Video();
			v.id = id;
			v.name = "疾风赛车 " + id;
			M3u8 m = new M3u8(1, "http://video.example/media/" + id + "-1.m3u8");
			v.m3u8List.add(m);
			vdm.addVideoDownloadTask(v, m, false);
		}
		int n = MainApplication.downloadingList.size();
		DownloadTask running = MainApplication.downloadingList.get(n - 2);
		DownloadTask queued = MainApplication.downloadingList.get(n - 1);
		// the first holds the slot, as startIfReady leaves it while its thread downloads
		DownloadTask.currentRunningTaskvid = running.videoId;
		running.control = 1;
		queued.cancel(false);
		assertEquals(running.videoId, DownloadTask.currentRunningTaskvid);
		running.cancel(false);
	}

	/** A playlist with fractional segment durations (#EXTINF:9.8,) is read, not refused. */
	@Test
	public void playlistWithFractionalDurationsIsRead() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m3u8");
		dir.mkdirs();
		File m3u8 = new File(dir, "index.m3u8");
		FileWriter w = new FileWriter(m3u8);
		w.write("#EXTM3U\n#EXTINF:9.8,\n0.ts\n#EXTINF:10.2,\n1.ts\n#EXT-X-ENDLIST\n");
		w.close();
		DownloadTask t = new DownloadTask(RuntimeEnvironment.getApplication());
		t.downloadUrl = "http://video.example/media/index.m3u8";
		t.downloadLocalDirectoryPath = dir.getAbsolutePath();
		assertTrue(VideoDownloadHelper.fillTSFileInfo(RuntimeEnvironment.getApplication(), m3u8, t));
		assertEquals(2, t.tsMap.size());
		assertEquals(20, t.totalDuration);
	}

	/** A task resumed with every segment already downloaded (the app ended before it was marked) completes. */
	@Test
	public void resumedTaskWithAllSegmentsDoneCompletes() {
		Video v = new Video();
		v.id = 4005;
		v.name = "疾风赛车 赛道速通";
		M3u8 m = new M3u8(1, "http://video.example/media/4005-1.m3u8");
		v.m3u8List.add(m);
		VideoDownloadManager vdm = VideoDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		vdm.addVideoDownloadTask(v, m, false);
		DownloadTask t = MainApplication.downloadingList.get(MainApplication.downloadingList.size() - 1);
		t.status = 3;
		t.tsMap = new ArrayList<TSFile>();
		for (int i = 0; i < 2; i++) {
			TSFile f = new TSFile(t.id, 5, "http://video.example/media/4005-" + i + ".ts", "/tmp/4005-" + i);
			f.status = TSFile.STATUS_FINISHED;
			t.tsMap.add(f);
		}
		DownloadTask.currentRunningTaskvid = t.videoId;
		new VideoDownloadThread(RuntimeEnvironment.getApplication(), t, vdm.getListener()).run();
		assertEquals(4, t.status);
		assertEquals(-1, DownloadTask.currentRunningTaskvid);
	}
}
