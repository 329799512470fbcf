/*
 * Stores bitmaps as PNG files in one directory, one file per key named by the key's MD5 hex, and
 * keeps an index of file path to byte size in access order together with a running total. The
 * constructor seeds the index from files already on disk. put writes a file, updates the index and
 * the total, then calls trim, which deletes the least recently used files until the total fits the
 * limit. get checks the index before decoding, so a file the index does not list is treated as
 * absent. Every public instance method is synchronized on the cache.
 */
package com.telnovel.game.imageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片磁盘缓存：每张图一个文件(文件名是地址的 MD5)，总大小超过上限时删去最久没用的文件。
 */
public class DiskLruCache {

	private final File mCacheDir;
	private final long mMaxSize;
	/**
	 * Sum of the sizes held in mEntries; each put and trim adjusts it, and it is never recomputed
	 * from disk.
	 */
	private long mSize;
	/** 文件路径 → 大小，按访问顺序排列 */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxSize) {
		mCacheDir = cacheDir;
		mMaxSize = maxSize;
		// Existing files enter the index in listing order, not by last use, and a total already
		// above the limit is only trimmed at the next put.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				mEntries.put(f.getAbsolutePath(), f.length());
				mSize += f.length();
			}
		}
	}

	/** 缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, uniqueName);
	}

	/** 目录建不了或不可写时返回 null */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			return null;
		}
		if (!cacheDir.canWrite()) {
			return null;
		}
		return new DiskLruCache(cacheDir, maxByteSize);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		File file = fileFor(key);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 关闭失败不影响已写入的内容
				}
			}
		}
		// Replacing an existing key subtracts the old size, so writing 3000 bytes over a 2000-byte
		// entry raises mSize by 1000.
		Long old = mEntries.put(file.getAbsolutePath(), file.length());
		mSize += file.length() - (old == null ? 0 : old);
		trim();
	}

	public synchronized Bitmap get(String key) {
		File file = fileFor(key);
		if (!mEntries.containsKey(file.getAbsolutePath()) || !file.exists()) {
			return null;
		}
		// The result is discarded; with access ordering this lookup moves the entry to the
		// most-recent end, so trim evicts it last.
		mEntries.get(file.getAbsolutePath());
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public synchronized void clearCache() {
		for (String path : mEntries.keySet()) {
			new File(path).delete();
		}
		mEntries.clear();
		mSize = 0;
	}

	private void trim() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		// Iteration starts at the least recently used entry; if the newly written file alone
		// exceeds the limit, it is removed as well.
		while (mSize > mMaxSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(eldest.getKey()).delete();
			mSize -= eldest.getValue();
			it.remove();
		}
	}

	File fileFor(String key) {
		return new File(mCacheDir, md5(key));
	}

	/** 缓存文件名：地址的 MD5 */
	public static String md5(String key) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte becomes two lowercase hex digits, giving 32 characters for the 16-byte
				// digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the key's hashCode is used as the file name instead.
			return String.valueOf(key.hashCode());
		}
	}
}
