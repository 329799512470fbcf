/*
 * Caches installed package info keyed by package name, with every method synchronized on the
 * instance. setPackageInfos replaces the whole content, getPackageInfos returns a copy in
 * insertion order, and getPackageInfo looks up one entry.
 */
package com.telnovel.game.shouyougame.util;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本机已装（非系统）应用的包信息缓存，以包名为键
 */
public class LocalCacheManager {

	private final LinkedHashMap<String, PackageInfo> packageInfos = new LinkedHashMap<String, PackageInfo>();

	public synchronized void setPackageInfos(List<PackageInfo> list) {
		// Cleared first, so packages missing from the new list disappear; a null list leaves the
		// cache empty, and a repeated name keeps its first position with the later info.
		packageInfos.clear();
		if (list != null) {
			for (PackageInfo info : list) {
				packageInfos.put(info.packageName, info);
			}
		}
	}

	public synchronized List<PackageInfo> getPackageInfos() {
		// A new list each call; changing it does not touch the cache.
		return new ArrayList<PackageInfo>(packageInfos.values());
	}

	public synchronized PackageInfo getPackageInfo(String packageName) {
		// A null name returns null without a map lookup.
		return packageName == null ? null : packageInfos.get(packageName);
	}
}
