/*
 * Handles files under the app directory on primary external storage. A singleton owns one
 * single-thread executor, so async writes and downloads run in submission order on one background
 * thread. Downloads stream into a sibling .tmp file and are renamed onto the target only after the
 * listener's check, so the final path receives only a finished, accepted file. Splash images share
 * a subdirectory with a manifest file, and clearSplashDir removes images that no listed ad still
 * references. App packages go through the system DownloadManager instead of the executor.
 */
package com.telnovel.game.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用文件存储：应用目录（存储根目录/17173）下的缓存文件、启动广告图片、应用下载。
 */
public class StorageUtil {

	private static final String TAG = "StorageUtil";
	/** 启动广告图片与清单所在的子目录 */
	private static final String SPLASH_DIR = "/AD2";
	private static final String SPLASH_MANIFEST = "admanifest";

	/** 下载完成后的检查；返回 false 时删除文件 */
	public static class FileDownloadListener extends FileUtil.FileDownloadListener {
	}

	private static StorageUtil instance;
	/**
	 * There is one worker thread, so tasks queue behind each other and a slow download delays
	 * later saveFileAsync writes.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private StorageUtil() {
	}

	/**
	 * synchronized stops two threads from creating separate instances, each with its own executor.
	 */
	public static synchronized StorageUtil getInstance() {
		if (instance == null) {
			instance = new StorageUtil();
		}
		return instance;
	}

	/** 应用目录 */
	public static String getFileDir() {
		return Environment.getExternalStorageDirectory().getPath() + PhoneUtils.APP_DIR;
	}

	public static File getFile(String name) {
		return new File(getFileDir(), name);
	}

	public static boolean write2SDFromInput(Context context, InputStream input) {
		return FileUtil.write2SDFromInput(context, input);
	}

	/** 用系统下载管理器下载安装包到 17173/downlaodsApp，通知栏显示 title */
	public void downloadAppFile(Context context, String url, String title) {
		// The file name comes from the URL's last path segment. When the URL has none, such as a
		// bare host URL, the MD5 of the URL plus .apk is used instead.
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = MD5.toMd5(url) + ".apk";
		}
		File dir = new File(PhoneUtils.getDownLoadPath(PhoneUtils.APP_DIR + "/downlaodsApp/"));
		dir.mkdirs();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationUri(Uri.fromFile(new File(dir, name)));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// If the download service is unavailable, the request is dropped without notice.
		if (dm != null) {
			dm.enqueue(request);
		}
	}

	/** 删除广告目录中不再被清单使用的图片（清单文件保留） */
	public void clearSplashDir(List<GoodYeParent> splashList) {
		Set<String> keep = new HashSet<String>();
		// A null or empty list keeps nothing, so every image is deleted and only the manifest
		// survives.
		if (splashList != null) {
			for (GoodYeParent parent : splashList) {
				GoodYe goodYe = parent.getGoodYe();
				if (goodYe != null && goodYe.getCustom() != null && goodYe.getCustom().getAd_url() != null) {
					// The kept names come from Splash.getImageFile, so pruning matches whatever
					// file name that method derives for each ad.
					keep.add(Splash.getImageFile(goodYe).getName());
				}
			}
		}
		// listFiles returns null when the directory is missing or unreadable, and the cleanup then
		// ends without deleting anything.
		File[] files = new File(getFileDir() + SPLASH_DIR).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (!SPLASH_MANIFEST.equals(f.getName()) && !keep.contains(f.getName())) {
				f.delete();
			}
		}
	}

	/** 后台写文件；override 为 true 时覆盖，否则追加 */
	public void saveFileAsync(final File file, final String content, final boolean override) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				saveFile(file, content, override);
			}
		});
	}

	/**
	 * Synchronous write behind saveFileAsync. The append flag is the inverse of override, so false
	 * appends to an existing file. Returns false after logging on any IOException.
	 */
	static boolean saveFile(File file, String content, boolean override) {
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, !override);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			L.e(TAG, "saveFile " + file + ": " + e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	/** 后台下载到 file；先写临时文件，下载完成且 listener 检查通过后改名 */
	public void saveFileFromHttpAsync(final String url, final File file, final FileDownloadListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File tmp = new File(file.getPath() + ".tmp");
				// The order of these checks matters: the listener sees only a complete download,
				// and the rename runs only after the listener accepts it. If any step fails,
				// control falls through and the temp file is deleted.
				if (download(url, tmp) && (listener == null || listener.onEndCheck(tmp)) && tmp.renameTo(file)) {
					return;
				}
				tmp.delete();
			}
		});
	}

	private static boolean download(String url, File target) {
		target.getParentFile().mkdirs();
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as failure, so a 206 or 304 is rejected too.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			L.e(TAG, "download " + url + ": " + e.getMessage());
			return false;
		} finally {
			// The streams and the connection are released on every path, including the early
			// return on a bad status.
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Close errors are swallowed so they cannot override the caller's own result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
