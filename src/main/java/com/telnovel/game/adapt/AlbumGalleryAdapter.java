package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.text.TextUtils;

import com.telnovel.game.bean.Photo;

/**
 * 图集大图浏览：每张图取大图地址(没有时用原图、中图)，显示方式同新闻图片浏览。
 */
public class AlbumGalleryAdapter extends NewsPicGalleryAdapter {

	public AlbumGalleryAdapter(Activity act) {
		super(act);
	}

	public void setList(List<Photo> photos) {
		ArrayList<String> urls = new ArrayList<String>();
		if (photos != null) {
			for (Photo p : photos) {
				String url = p.getBigUrl();
				if (TextUtils.isEmpty(url)) {
					url = !TextUtils.isEmpty(p.getOriginalUrl()) ? p.getOriginalUrl() : p.getMiddleUrl();
				}
				urls.add(url);
			}
		}
		setUrls(urls);
	}
}
