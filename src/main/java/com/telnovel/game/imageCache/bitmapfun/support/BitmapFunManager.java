/*
 * Holds one process-wide image loader. The first getInstance call builds an ImageFetcher backed by
 * an ImageCache and stores it in a static field. loadImage, getBitmapPath and the static accessors
 * all share that field.
 */
package com.telnovel.game.imageCache.bitmapfun.support;

import android.content.Context;
import android.widget.ImageView;

import com.telnovel.game.imageCache.bitmapfun.ImageCache;
import com.telnovel.game.imageCache.bitmapfun.ImageFetcher;

public class BitmapFunManager {
	
	private static BitmapFunManager imageManager;
	public static ImageFetcher mImageFetcher;
	
	private BitmapFunManager(){ 
		
	
	}
	
	private BitmapFunManager(Context context){
		
		initCache(context);
	
	} 
	
	
	
	public static synchronized BitmapFunManager getInstance(Context context) {
		if(imageManager==null){
			// Only the first caller's context is used; once the instance exists, later contexts
			// are ignored.
			imageManager = new BitmapFunManager(context);
		}
		return imageManager;
		
	}
	
	private void initCache(Context context){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "bitmapfun");
		// Set memory cache to 12.5% of mem class
		cacheParams.setMemCacheSizePercent(0.125f);
		mImageFetcher = new ImageFetcher(context);
		mImageFetcher.addImageCache(context, cacheParams);	
	
	}
	
	public void loadImage(String data, ImageView imageView,int w,int h){
		// Loading is silently skipped if the shared fetcher was cleared through
		// setmImageFetcher(null).
		if(mImageFetcher!=null){
			mImageFetcher.loadImage(data, imageView,w,h);
		}
	}

	public static ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public static void setmImageFetcher(ImageFetcher mImageFetcher) {
		BitmapFunManager.mImageFetcher = mImageFetcher;
	}
	
	public String getBitmapPath(String url){
		// Unlike loadImage, this has no null check, so the fetcher and its cache must already be
		// set before calling.
		return mImageFetcher.getImageCache().getBitmapPath(url);
	}
	
	
}
