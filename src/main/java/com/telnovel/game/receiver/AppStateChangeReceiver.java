/*
 * On each broadcast it logs the action and data, then calls sendUpdateAllInstallAppEvent on the
 * application's appPackageManager.
 */
package com.telnovel.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.MainApplication;
import com.telnovel.game.util.L;

/**
 * 应用安装、卸载：刷新 React Native 页面的已安装应用列表。
 */
public class AppStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		L.d("AppStateChangeReceiver", intent.getAction() + " " + intent.getDataString());
		MainApplication app = MainApplication.get();
		// Nothing is sent while the application or that manager is not yet available.
		if (app != null && app.appPackageManager != null) {
			app.appPackageManager.sendUpdateAllInstallAppEvent();
		}
	}
}
