/*
 * Keeps one AppModel per package name in an insertion-ordered map and derives filtered lists from
 * the downloadState codes: each filter walks the map under the object lock and returns a new list,
 * sorted by add time only for the waiting-for-WIFI and unfinished lists. Every cache method is
 * synchronized on this instance, so reads and writes from different threads do not interleave; the
 * local package lookups query PackageManager directly and never touch the map.
 */
package com.telnovel.game.shouyougame.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 应用（下载/更新/已安装）的内存缓存，以包名为键
 * 状态：1 等待 2 下载中 4 暂停 8 已下载 16 失败 32 已安装 64 排队 128 等待WIFI
 */
public class AppCacheManager {

	/**
	 * Insertion order sets the order of the unsorted lists; replacing an existing key keeps its
	 * original position.
	 */
	private final LinkedHashMap<String, AppModel> appCache = new LinkedHashMap<String, AppModel>();

	public AppCacheManager() {
	}

	/** 全部应用（新列表，可随意增删） */
	public synchronized List<AppModel> getAppList() {
		// The AppModel objects inside are the cached ones, so changing them changes the cache.
		return new ArrayList<AppModel>(appCache.values());
	}

	public synchronized void putAppList(List<AppModel> list) {
		if (list == null) {
			return;
		}
		for (AppModel app : list) {
			// Null items and items without a package name are skipped; a later item with the same
			// package replaces an earlier one.
			if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
				appCache.put(app.getPackageName(), app);
			}
		}
	}

	public synchronized void putApp(String pkgName, AppModel app) {
		if (!TextUtils.isEmpty(pkgName) && app != null) {
			appCache.put(pkgName, app);
		}
	}

	public synchronized void removeApp(String pkgName) {
		if (pkgName != null) {
			appCache.remove(pkgName);
		}
	}

	public synchronized AppModel getAppByPackage(String pkgName) {
		return pkgName == null ? null : appCache.get(pkgName);
	}

	public synchronized AppModel getAppByGameCode(int gameCode) {
		// 0 means no id, so it never matches; otherwise the first match in insertion order wins.
		if (gameCode != 0) {
			for (AppModel app : appCache.values()) {
				if (app.getGameId() == gameCode) {
					return app;
				}
			}
		}
		return null;
	}

	public synchronized AppModel getAppByDownloadId(long downloadId) {
		// Same rule: 0 returns null without scanning.
		if (downloadId != 0) {
			for (AppModel app : appCache.values()) {
				if (app.getDownloadId() == downloadId) {
					return app;
				}
			}
		}
		return null;
	}

	/** 缓存中同包名应用的下载id，没有时用传入应用自己的 */
	public synchronized long getAppDownloadId(AppModel app) {
		if (app == null) {
			return 0;
		}
		AppModel cached = appCache.get(app.getPackageName());
		// Example: a cached id of 5 gives 5; a cached id of 0, or no cached entry, gives the
		// passed app's own id.
		return cached != null && cached.getDownloadId() != 0 ? cached.getDownloadId() : app.getDownloadId();
	}

	/** 清空缓存（重新载入列表前） */
	public synchronized void clearDownload() {
		appCache.clear();
	}

	/** 等待WIFI的任务，按加入时间 */
	public synchronized List<AppModel> getLazyList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			if (app.getDownloadState() == 128) {
				list.add(app);
			}
		}
		// Sorted by AppModel.compareTo, oldest addTime first; equal times keep map order because
		// Collections.sort is stable.
		Collections.sort(list);
		return list;
	}

	/** 未完成的下载任务（不含已下载、已安装、无），按加入时间 */
	public synchronized List<AppModel> getRunningList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			int state = app.getDownloadState();
			// So failed (16) and waiting-for-WIFI (128) tasks count as running too.
			if (state != 0 && state != 8 && state != 32) {
				list.add(app);
			}
		}
		Collections.sort(list);
		return list;
	}

	/** 下载管理中的全部任务（含已下载未安装） */
	public synchronized List<AppModel> getDownloadingList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			int state = app.getDownloadState();
			// Unlike getRunningList, this keeps state 8 and is not sorted.
			if (state != 0 && state != 32) {
				list.add(app);
			}
		}
		return list;
	}

	public synchronized List<AppModel> getDownloadedList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			if (app.getDownloadState() == 8) {
				list.add(app);
			}
		}
		return list;
	}

	/** 可更新且未被忽略 */
	public synchronized List<AppModel> getUpdateList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			// getUpdateList and getIgnoreList split the apps needing an update by the ignore flag,
			// so each such app is in exactly one of them.
			if (app.isNeedUpdate() && !app.isIgnoreUpdate()) {
				list.add(app);
			}
		}
		return list;
	}

	public synchronized List<AppModel> getIgnoreList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			if (app.isNeedUpdate() && app.isIgnoreUpdate()) {
				list.add(app);
			}
		}
		return list;
	}

	public synchronized List<AppModel> getInstalledList() {
		List<AppModel> list = new ArrayList<AppModel>();
		for (AppModel app : appCache.values()) {
			if (app.getDownloadState() == 32) {
				list.add(app);
			}
		}
		return list;
	}

	/** 该包正在下载管理中的任务，没有时为 null */
	public synchronized AppModel getDownloadByPackageName(String pkgName) {
		// Calls the synchronized getAppByPackage while holding the same lock, which Java allows
		// because monitors are reentrant.
		AppModel app = getAppByPackage(pkgName);
		if (app != null && app.getDownloadState() != 0 && app.getDownloadState() != 32) {
			return app;
		}
		return null;
	}

	/** 本机装的非系统应用 */
	public List<PackageInfo> getLocalPackageInfos(Context context) {
		return getLocalPackageInfos(context, false);
	}

	/**
	 * @param excludeSelf 为 true 时不含本应用
	 */
	public List<PackageInfo> getLocalPackageInfos(Context context, boolean excludeSelf) {
		List<PackageInfo> result = new ArrayList<PackageInfo>();
		PackageManager manager = context.getPackageManager();
		String self = context.getPackageName();
		for (PackageInfo info : manager.getInstalledPackages(0)) {
			// Packages without applicationInfo are kept, since the system flag cannot be tested
			// for them.
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			if (excludeSelf && self.equals(info.packageName)) {
				continue;
			}
			result.add(info);
		}
		return result;
	}

	public PackageInfo getLocalPackageInfo(Context context, String pkgName) {
		return getLocalPackageInfo(context, pkgName, false);
	}

	/**
	 * 已安装的包信息，没装时为 null
	 * 结果总是从 PackageManager 现取（第三个参数不影响结果）
	 */
	public PackageInfo getLocalPackageInfo(Context context, String pkgName, boolean fresh) {
		if (TextUtils.isEmpty(pkgName)) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
