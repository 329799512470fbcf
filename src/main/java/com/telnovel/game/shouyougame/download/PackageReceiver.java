/*
 * Forwards package added and removed broadcasts to the framework as install and uninstall
 * messages, each with the package name as obj.
 */
package com.telnovel.game.shouyougame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.config.GlobalMessage;

public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		// The application context must be a SYFrameworkApplication, or this cast fails.
		SYFramework syFramework = ((SYFrameworkApplication) context
				.getApplicationContext()).getSYFramework();
		String action = intent.getAction();
		// Package broadcasts carry data such as "package:com.example.game". The anchored pattern
		// strips only that leading scheme, leaving "com.example.game".
		String packageName = intent.getDataString().replaceAll(
				"^(package\\:)", "");

		// Added and removed packages reach the framework as install and uninstall messages, and
		// other actions are ignored.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Message message = Message.obtain();
			message.what = GlobalMessage.MSG_APK_INSTALL;
			message.obj = packageName;
			// The message is passed by a direct call to the framework's handleMessage and is not
			// posted to a queue here.
			syFramework.handleMessage(message);
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// 通知handle卸载游戏
			Message message = Message.obtain();
			message.what = GlobalMessage.MSG_APK_UNINSTALL;
			message.obj = packageName;
			syFramework.handleMessage(message);
		}
	}

}
