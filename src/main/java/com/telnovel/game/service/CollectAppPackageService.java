/*
 * A started service that, for each start request, gathers non-system package names on a background
 * thread, sends them as a JSON body through RequestManager with CACHE_TYPE_NOCACHE, and stops
 * itself once the request succeeds or fails.
 */
package com.telnovel.game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动时把本机安装的非系统应用包名报给服务器（用于推荐游戏），报完即停止。
 */
public class CollectAppPackageService extends Service {

	private static final String TAG = "CollectAppPackageService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// onStartCommand runs on the main thread, so the listing and the request start from a
		// separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				collect(startId);
			}
		}, TAG).start();
		// NOT_STICKY: if the process is killed, the system does not restart the service to redo
		// the upload.
		return START_NOT_STICKY;
	}

	private void collect(final int startId) {
		JSONObject body = new JSONObject();
		try {
			body.put("packages", new JSONArray(PhoneUtils.getPackageNameAndRemoveSystem(this)));
		} catch (Exception e) {
			L.e(TAG, "collect: " + e.getMessage());
			// stopSelf(startId) stops the service only when no later start has arrived, so an
			// overlapping start still finishes its own upload.
			stopSelf(startId);
			return;
		}
		RequestManager.getInstance(this).requestData(RequestBuilder.getAppPackageRequest(body.toString()),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						stopSelf(startId);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						L.d(TAG, "upload failed: " + error);
						stopSelf(startId);
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}
}
