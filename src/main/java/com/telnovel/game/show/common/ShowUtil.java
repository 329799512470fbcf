/*
 * Prefetches show gift images. It requests the gift list without cache, reads the obj array on
 * success, and hands each pic URL to the given loader so the image is cached. Parse errors and
 * request failures are only logged.
 */
package com.telnovel.game.show.common;

import android.content.Context;

import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.view.ImageLoadView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秀场公用方法(util.ShowUtil 管秀场客户端的下载与启动，这里管秀场页面自己的数据)
 */
public class ShowUtil {

	private static final String TAG = "ShowUtil";

	/**
	 * 同步礼物数据：取礼物列表(/rest/show/fg_giftdata，{"code":"000000","obj":[{"giftId","name","pic"}]})，
	 * 用 loader 把每个礼物的图片下载到图片缓存，进直播间时礼物图就不用再下载。
	 */
	public static void syncShowGifts(Context context, final ImageLoadView loader) {
		RequestManager.getInstance(context).requestData(RequestBuilder.getShowFg_giftDataRequest(),
				new RequestManager.DataLoadListener() {
					// Cached data is ignored here; only onSuccess acts on the response.
					@Override
					public void onCacheLoaded(String json) {
					}

					@Override
					public void onSuccess(int code, String json) {
						try {
							// A missing or non-array obj gives null, which the loop condition
							// treats as an empty list.
							JSONArray gifts = new JSONObject(json).optJSONArray("obj");
							for (int i = 0; gifts != null && i < gifts.length(); i++) {
								loader.downLoadImage(gifts.getJSONObject(i).optString("pic"));
							}
						} catch (Exception e) {
							// Reached for a malformed body or a non-object entry; the loop stops
							// at that entry, and downloads already started for earlier entries are
							// unaffected.
							L.e(TAG, "gift data: " + e);
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						L.e(TAG, "sync gifts failed: " + msg);
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}
}
