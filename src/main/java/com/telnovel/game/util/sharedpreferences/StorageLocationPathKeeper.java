/*
 * Saves one chosen storage root path in its own private preferences file, and lists the two
 * candidate roots with their availability. The enum constants read their paths and probe the
 * directories once, when the enum class is initialized, so availability reflects that moment
 * rather than each access.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.telnovel.game.util.PhoneUtils;

import java.io.File;

/**
 * 记录视频等下载文件的存储位置（手机存储或外置存储卡的根目录）。
 */
public class StorageLocationPathKeeper {

	private static final String PREFERENCES_NAME = "com_zenlanor_storage_location";
	private static final String STORAGE_LOCATION_PATH = "storage_location_path";

	/** 可选的存储位置：手机存储（主外部存储）与外置存储卡（第二张卡） */
	public enum StorageLocation {
		INTERNAL_STORAGE(Environment.getExternalStorageDirectory().getPath()),
		EXTERNAL_STORAGE(PhoneUtils.getExternalStoragePath(null));

		/** 根目录，不存在时为 null */
		public final String locationPath;
		/** 目录存在且可写 */
		public final boolean isAvailable;

		StorageLocation(String path) {
			locationPath = path;
			// isDirectory is false for a missing path, so a null or absent root is unavailable;
			// canWrite checks write permission at initialization.
			isAvailable = path != null && new File(path).isDirectory() && new File(path).canWrite();
		}
	}

	public static String getStorageLocationPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// An empty string, not null, means no location has been saved yet.
		return sp.getString(STORAGE_LOCATION_PATH, "");
	}

	public static void saveStorageLocationPath(Context context, String path) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread.
		sp.edit().putString(STORAGE_LOCATION_PATH, path).commit();
	}
}
