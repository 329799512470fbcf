package com.telnovel.game.xinge.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.util.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地提醒：MainActivityNew 每次回到前台都把唤醒闹钟推后（android.cyou.mobileme.game_video_awake），
 * 闹钟响起说明用户已有若干天没有打开应用，这里按服务器下发的“未登录提醒”（PushInit 存在
 * sp_name_local_push_warning/pref_key_push_warning_notLogin）发一条通知，点击打开应用。
 */
public class LocalWarningReceiver extends BroadcastReceiver {

	public static final String ACTION_AWAKE_APP = "android.cyou.mobileme.game_video_awake";

	/** 通知 id，与 PushNotificationManager 的 80-84、1001-2000 分开 */
	public static final int NOTI_ID_AWAKE = 90;

	private static final String CHANNEL_ID = "local_warning";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_AWAKE_APP.equals(intent.getAction())) {
			return;
		}
		String title = context.getString(R.string.app_name);
		String content = context.getString(R.string.shell_awake_default_content);
		String titleColor = "";
		String warningData = SharedPreferenceManager.read(context, "sp_name_local_push_warning",
				"pref_key_push_warning_notLogin", "");
		if (!TextUtils.isEmpty(warningData)) {
			try {
				JSONObject obj = new JSONObject(warningData);
				if (!TextUtils.isEmpty(obj.optString("title"))) {
					title = obj.optString("title");
				}
				if (!TextUtils.isEmpty(obj.optString("content"))) {
					content = obj.optString("content");
				}
				titleColor = obj.optString("titleColor");
			} catch (JSONException e) {
				// 提醒内容不是 JSON 时用默认文字
			}
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.shell_awake_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (open == null) {
			return;
		}
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTI_ID_AWAKE, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.mipmap.icon_notification_small)
				.setContentTitle(title)
				.setContentText(content)
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		if (!TextUtils.isEmpty(titleColor)) {
			try {
				builder.setColor(Color.parseColor(titleColor));
			} catch (IllegalArgumentException e) {
				// 颜色写法不对时不着色
			}
		}
		Notification noti = builder.build();
		manager.notify(NOTI_ID_AWAKE, noti);
	}
}
