package com.telnovel.game.shouyougame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		SYFramework syFramework = ((SYFrameworkApplication) context
				.getApplicationContext()).getSYFramework();
		String action = intent.getAction();
		// The data string is "package:<name>", e.g. "package:com.x.y" becomes "com.x.y".
		String packageName = intent.getDataString().replaceAll(
				"^(package\\:)", "");

		// Added and removed packages reach the framework as message codes 4 and 5, and other
		// actions are ignored.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = packageName;
			syFramework.handleMessage(message);
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// 通知handle卸载游戏
			Message message = Message.obtain();
			message.what = 5;
			message.obj = packageName;
			syFramework.handleMessage(message);
		}
	}

}
