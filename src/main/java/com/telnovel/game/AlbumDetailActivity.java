/*
 * Acts as a screen with no layout of its own: it fetches an album's photos and hands them to the
 * gallery screen. It finishes on every path: at once when there is no album, after starting the
 * gallery, or after a toast when the list is empty or the request fails. parsePhotos accepts Data
 * either as a bare array or as an object holding List.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 囧图图集：取 extra "album" 的图片(/api/photos/detail)，交给 AlbumGalleryActivity 显示后关闭自己。
 */
public class AlbumDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Album album = (Album) getIntent().getSerializableExtra("album");
		if (album == null) {
			finish();
			return;
		}
		RequestManager.getInstance(this).requestData(RequestBuilder.getPhotoListRequest(String.valueOf(album.getId())),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						ArrayList<Photo> photos = parsePhotos(content);
						if (photos.isEmpty()) {
							UIHelper.toast(AlbumDetailActivity.this, "图集里还没有图片");
						} else {
							Intent intent = new Intent(AlbumDetailActivity.this, AlbumGalleryActivity.class);
							intent.putExtra("photos", photos);
							intent.putExtra("initIndex", 0);
							startActivity(intent);
						}
						// Finishing after startActivity keeps this screen out of the back stack,
						// so pressing back in the gallery skips it.
						finish();
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						UIHelper.toast(AlbumDetailActivity.this, "图集加载失败");
						finish();
					}

					// The request asks for CACHE_TYPE_NOCACHE, so nothing is done with cached
					// content.
					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/** 囧图接口 {"Code":0,"Data":{"List":[...]}} 中的图片 */
	static ArrayList<Photo> parsePhotos(String content) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		try {
			Object data = new JSONObject(content).opt("Data");
			JSONArray arr = data instanceof JSONArray ? (JSONArray) data
					: data instanceof JSONObject ? ((JSONObject) data).optJSONArray("List") : null;
			// A missing or non-array Data leaves arr null, and the loop runs zero times.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				photos.add(Photo.createFromJSON(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			// 不是囧图格式：当作没有图片
		}
		// If parsing fails partway through the list, the photos parsed before the failure are
		// still returned; unparseable JSON returns an empty list.
		return photos;
	}
}
