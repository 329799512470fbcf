/*
 * Pairs an in-memory LruCache, sized in bitmap bytes, with a DiskLruCache in a named cache
 * directory. addBitmapToCache writes to both levels, while each lookup method queries only one
 * level and leaves the order to the caller. If the disk cache cannot be opened it stays null, and
 * the disk methods then return null or do nothing; getBitmapPath still checks the directory
 * directly.
 */
package com.telnovel.game.imageCache.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.telnovel.game.imageCache.DiskLruCache;

import java.io.File;

/**
 * bitmapfun 的两级缓存：内存 LruCache(按内存级别的百分比) + 磁盘文件。
 */
public class ImageCache {

	private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;

	private final LruCache<String, Bitmap> mMemCache;
	private final DiskLruCache mDiskCache;
	private final File mDiskDir;

	public ImageCache(ImageCacheParams params) {
		// The budget is the given share of the heap limit, with a floor of 1 MB; for example, 0.1
		// of 64 MB gives 6710886 bytes.
		int bytes = Math.max(1024 * 1024, Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory()));
		mMemCache = new LruCache<String, Bitmap>(bytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Measured in bytes so that entry sizes match the byte budget passed above.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mDiskDir = DiskLruCache.getDiskCacheDir(params.context, params.uniqueName);
		mDiskCache = DiskLruCache.openCache(params.context, mDiskDir, DISK_CACHE_SIZE);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		mMemCache.put(url, bitmap);
		if (mDiskCache != null) {
			mDiskCache.put(url, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return url == null ? null : mMemCache.get(url);
	}

	public Bitmap getBitmapFromDiskCache(String url) {
		return mDiskCache == null || url == null ? null : mDiskCache.get(url);
	}

	/** 图片在磁盘缓存里的文件路径；还没缓存时返回 null */
	public String getBitmapPath(String url) {
		if (url == null) {
			return null;
		}
		// Uses the same MD5 naming as DiskLruCache.fileFor, so the path matches whatever put
		// wrote, whether or not the index lists it.
		File f = new File(mDiskDir, DiskLruCache.md5(url));
		return f.exists() ? f.getAbsolutePath() : null;
	}

	public static class ImageCacheParams {
		final Context context;
		final String uniqueName;
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String uniqueName) {
			// Keeps the application context when there is one and falls back to the given context
			// when it is null.
			this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
			this.uniqueName = uniqueName;
		}

		/** 内存缓存占本进程最大内存的比例(0.05 到 0.8) */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.05 and 0.8");
			}
			memCacheSizePercent = percent;
		}
	}
}
