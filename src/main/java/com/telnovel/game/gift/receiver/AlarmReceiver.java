/*
 * Turns a gift reminder broadcast into a notification that opens the gift's detail screen, then
 * deletes the stored reminder for that gift.
 */
package com.telnovel.game.gift.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telnovel.game.R;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.gift.GiftDetailActivity;

/**
 * 礼包预约提醒：GiftTableFragment 在开抢前设置的闹钟到点后，发一条通知，点击打开该礼包详情。
 * 提醒只响一次，到点后从预约表里删除。
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int giftId = intent.getIntExtra("game_gift_id", 0);
		// Broadcasts without a gift id are ignored. 0 is the default when the extra is missing.
		if (giftId == 0) {
			return;
		}
		String gameName = intent.getStringExtra("game_detail_name");
		String giftName = intent.getStringExtra("game_gift_name");

		Intent detail = new Intent(context, GiftDetailActivity.class);
		detail.putExtra("gift_id", giftId);
		detail.putExtra("gift_name", giftName);
		detail.putExtra("PUSH_TYPE", "PUSH_TYPE");
		detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the gift id as the request code gives one PendingIntent per gift, and
		// FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pi = PendingIntent.getActivity(context, giftId, detail,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Missing names become empty text instead of "null".
		String title = (gameName == null ? "" : gameName) + "礼包马上开抢";
		String text = (giftName == null ? "" : giftName) + " 即将开始发放，快去领取吧";
		Notification noti = new NotificationCompat.Builder(context)
				.setSmallIcon(R.mipmap.icon_notification_small).setTicker(title)
				.setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(pi).build();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The gift id is also the notification id, so a second reminder for the same gift replaces
		// the first.
		nm.notify(giftId, noti);

		// Runs after the notification is posted, whether or not a stored record exists.
		WarnMessage.createGiftMessage(String.valueOf(giftId)).removeFromDBIfExist(context);
	}
}
