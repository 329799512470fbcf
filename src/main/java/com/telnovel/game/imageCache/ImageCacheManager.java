/*
 * Keeps bitmaps keyed by image URL in two levels: an in-memory LRU sized from the device memory
 * class, backed by a 100 MB disk LRU. getInstance creates the single instance on its first call.
 * get checks memory first, and on a disk hit it passes the bitmap to put, which writes it to both
 * levels.
 */
package com.telnovel.game.imageCache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;

public class ImageCacheManager {

	public LruCache<String, Bitmap> memoryCaches;
	public DiskLruCache diskCaches;
	private static ImageCacheManager imageManager;
	
	
	// 默认磁盘缓存空间为100M.
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;
	private static final String DISK_CACHE_SUBDIR = "disk_cache";
	
	private ImageCacheManager() {
	}

	private ImageCacheManager(Context context) {
		if (memoryCaches == null) {
			// 设置图片内存缓存占程序最大内存的1/4
			int maxMemory = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			if (maxMemory > 32)
				maxMemory = 32;
			// The memory class in MB is capped at 32 and a quarter of it is used, e.g. 64 becomes
			// 32 and gives 8 MB, while 24 gives 6 MB.
			final int cacheSize = 1024 * 1024 * maxMemory / 4;
			memoryCaches = new LruCache<String, Bitmap>(cacheSize){
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Entries are weighed in bytes, so the limit above is a byte budget rather
					// than an entry count.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
			
			File cacheDir=DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR);
			Log.i("msg", cacheDir.getAbsolutePath());
			diskCaches = DiskLruCache.openCache(context, cacheDir, DISK_CACHE_SIZE);
		}

	}

	public static synchronized ImageCacheManager getInstance(Context context) {
		if (imageManager == null)
			imageManager = new ImageCacheManager(context);
		return imageManager;
	}

	public void put(final String imageUrl, final Bitmap bitmap) {
		HttpTaskManager.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				memoryCaches.put(imageUrl, bitmap);
				diskCaches.put(imageUrl, bitmap);
			}
		});
	}

	public  Bitmap get(final String imageUrl) {
		Bitmap memoryCache = memoryCaches.get(imageUrl);
		if(memoryCache==null){
			final Bitmap diskBitmap = diskCaches.get(imageUrl);
			if(diskBitmap!=null){
				put(imageUrl, diskBitmap);
				return diskBitmap;
			}
		}
		
		return memoryCache;
	}

	/**
	 * Only the memory entry is dropped; any copy in the disk cache is left in place.
	 */
	public void remove(String imageUrl) {
		memoryCaches.remove(imageUrl);
	}

	public void clear() {
		memoryCaches.evictAll();
		diskCaches.clearCache();
	}

}
