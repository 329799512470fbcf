/*
 * Startup background service. On each start it reloads the local app list against the server, and
 * only after that callback fires does it resume pending downloads and stop itself. It is started,
 * not bound.
 */
package com.telnovel.game.shouyougame.config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telnovel.game.shouyougame.app.AppDownloadManager;
import com.telnovel.game.shouyougame.app.AppManager;

/**
 * 启动时的后台服务：向服务器核对本机已装游戏（可更新的），再接着恢复未完成的下载任务，然后自行结束
 */
public class SYInitService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Created before the reload so the callback can resume downloads once the app list is
		// refreshed.
		final AppDownloadManager downloadManager = new AppDownloadManager(this);
		new AppManager(this).reloadAppList(new AppManager.AppManageCallback() {
			@Override
			public void onAppListRefresh() {
				downloadManager.initDownload();
				// Passing startId makes stopSelf stop the service only if no newer start request
				// has arrived since.
				stopSelf(startId);
			}
		});
		// If the system kills the service, it is not restarted automatically.
		return START_NOT_STICKY;
	}
}
