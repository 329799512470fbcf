/*
 * Loads a URL into an ImageView. A memory hit is applied at once on the calling thread. Otherwise
 * a pooled background task tries the disk cache, then downloads and decodes with subsampling,
 * stores the result and posts it to the main thread. addImageCache must run first for any caching
 * to happen; without it, every load downloads.
 */
package com.telnovel.game.imageCache.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telnovel.game.imageCache.HttpTaskManager;
import com.telnovel.game.imageCache.bitmapfun.support.BitmapIOUtil;

/**
 * 按地址取图：先查缓存，没有就在后台下载、按目标宽高缩小、放进缓存，再回主线程设到 ImageView 上。
 * ImageView 的 tag 记着它要的地址，晚到的旧图不会盖掉新图。
 */
public class ImageFetcher {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;

	public ImageFetcher(Context context) {
	}

	public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void loadImage(final String url, final ImageView imageView, final int width, final int height) {
		if (url == null || imageView == null) {
			return;
		}
		// The tag records the latest URL requested for this view, and the posted callback compares
		// against it before setting the bitmap.
		imageView.setTag(url);
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		HttpTaskManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromDiskCache(url);
				if (bitmap == null) {
					byte[] data = BitmapIOUtil.getFromHttp(url);
					if (data == null) {
						return;
					}
					bitmap = decode(data, width, height);
					if (bitmap == null) {
						return;
					}
				}
				if (mImageCache != null) {
					// Disk hits are stored again too, which puts them back in memory and rewrites
					// their file.
					mImageCache.addBitmapToCache(url, bitmap);
				}
				final Bitmap result = bitmap;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was reused for another URL in the meantime, the tag differs
						// and this result is dropped.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/** 按目标宽高取 2 的幂次采样率解码 */
	static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		if (width > 0 && height > 0) {
			// Doubles while both halved dimensions still reach the target: 1600x1200 for a 400x300
			// target goes to 2, then 4, and stops before 8 since 200 < 400, so the decode is
			// 400x300. A zero or negative target keeps full size.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
