package com.telnovel.game.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observers receive an UpdateObject whose bitmap is null when nothing could be downloaded or
 * decoded.
 */
public class ImageLoader extends Observable implements Runnable {

	// Loaders waiting on each image URL that is currently being downloaded
	public static HashMap<String, List<ImageLoader>> imageLoaderMap = new HashMap<String, List<ImageLoader>>();

	public class UpdateObject {
		public String imageUrl;
		public Bitmap bitmap;

		public UpdateObject(String imageUrl, Bitmap bitmap) {
			this.imageUrl = imageUrl;
			this.bitmap = bitmap;
		}
	}

	private String imageUrl;

	@SuppressWarnings("unused")
	private ImageLoader() {
	}

	public ImageLoader(String imageUrl, Observer observer) {
		super();
		this.addObserver(observer);
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		List<ImageLoader> loadlist;
		// 当前循环中已执行过imageLoader则不执行请求
		if (imageLoaderMap.containsKey(imageUrl)) {
			loadlist = imageLoaderMap.get(imageUrl);
			loadlist.add(this);
		}// 当前循环中未执行过imageLoader则请求并对观察者更新接口
		else {
			loadlist = new ArrayList<ImageLoader>();
			loadlist.add(this);
			imageLoaderMap.put(imageUrl, loadlist);
			try {
				InputStream in = HttpGetConnector.getGetResponse(imageUrl);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				UpdateObject update = new UpdateObject(imageUrl, bitmap);
				// Without setChanged(), notifyObservers() does nothing.
				this.setChanged();
				this.notifyObservers(update);
				loadlist = imageLoaderMap.get(imageUrl);
				for (ImageLoader loader : loadlist) {
					loader.setChanged();
					loader.notifyObservers(update);
				}
				// Removing the entry after notifying lets a later run for the same URL start a new
				// download.
				imageLoaderMap.remove(imageUrl);
			} catch (Exception e) {
				imageLoaderMap.remove(imageUrl);
			} finally {
				imageLoaderMap.remove(imageUrl);
			}

		}
	}

}
