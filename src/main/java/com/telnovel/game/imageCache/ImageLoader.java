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
		synchronized (imageLoaderMap) {
			// 当前循环中已执行过imageLoader则不执行请求
			if (imageLoaderMap.containsKey(imageUrl)) {
				loadlist = imageLoaderMap.get(imageUrl);
				loadlist.add(this);
				return;
			}// 当前循环中未执行过imageLoader则请求并对观察者更新接口
			loadlist = new ArrayList<ImageLoader>();
			loadlist.add(this);
			imageLoaderMap.put(imageUrl, loadlist);
		}
		try {
			InputStream in = HttpGetConnector.getGetResponse(imageUrl);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			UpdateObject update = new UpdateObject(imageUrl, bitmap);
			// Without setChanged(), notifyObservers() does nothing.
			this.setChanged();
			this.notifyObservers(update);
			// Removing the entry before notifying the waiters lets a later run for the same URL start
			// a new download, and no waiter joins the list while it is iterated.
			removeEntry(loadlist);
			for (ImageLoader loader : loadlist) {
				if (loader != this) {
					loader.setChanged();
					loader.notifyObservers(update);
				}
			}
		} catch (Exception e) {
			removeEntry(loadlist);
		} finally {
			removeEntry(loadlist);
		}
	}

	private void removeEntry(List<ImageLoader> loadlist) {
		synchronized (imageLoaderMap) {
			if (imageLoaderMap.get(imageUrl) == loadlist) {
				imageLoaderMap.remove(imageUrl);
			}
		}
	}

}
