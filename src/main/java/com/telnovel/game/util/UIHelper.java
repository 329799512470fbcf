/*
 * Shows toasts and status bar notifications. Every toast goes through the three-argument overload,
 * which ignores a null context or empty text and uses the application context. The toastAsync
 * variants post the same calls to a main-looper Handler so background threads can use them.
 * Notifications use NotificationCompat on one shared channel that manager creates on first use on
 * Android O and later, and tapping one opens an activity through an immutable PendingIntent keyed
 * by the notification id.
 */
package com.telnovel.game.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import com.telnovel.game.R;
import com.telnovel.game.bean.App;

import java.io.File;

/**
 * 界面提示：Toast 与通知栏。
 */
public class UIHelper {

	private static final String CHANNEL_ID = "game_default";
	/**
	 * Bound to the main looper when the class loads, so posts from any thread run on the UI
	 * thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void toast(Context context, int resId) {
		if (context == null) {
			return;
		}
		toast(context, context.getString(resId));
	}

	public static void toast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String msg, int duration) {
		if (context == null || msg == null || msg.length() == 0) {
			return;
		}
		// The application context keeps the toast from holding a reference to an activity that may
		// finish while the toast is showing.
		Toast.makeText(context.getApplicationContext(), msg, duration).show();
	}

	/** 请求失败时的提示 */
	public static void toast(Context context, Throwable error) {
		if (context == null) {
			return;
		}
		// The error is only logged; the user sees the same generic network-error string whatever
		// the cause.
		L.e("UIHelper", "request error: " + error);
		toast(context, R.string.infra_net_error);
	}

	/** 非主线程调用的 Toast */
	public static void toastAsync(final Context context, final int resId) {
		// The context is held until the main thread runs the post, and a null context is still
		// ignored there.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				toast(context, resId);
			}
		});
	}

	public static void toastAsync(final Context context, final String msg) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				toast(context, msg);
			}
		});
	}

	public static void toastAsync(final Context context, final Throwable error) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				toast(context, error);
			}
		});
	}

	/** 导入本机游戏成功 */
	public static void showImportSuccToast(Context context) {
		toast(context, R.string.infra_import_succ);
	}

	private static NotificationManager manager(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26. The channel is created only when it is missing, so
		// later changes to its name or importance here do not affect an existing channel.
		if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.infra_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return nm;
	}

	private static PendingIntent activityIntent(Context context, int requestCode, Intent intent) {
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so reusing a notification id updates its target intent.
		return PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void cancelNotification(Context context, int notifyId) {
		if (context == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(notifyId);
		}
	}

	/**
	 * 普通通知，点击打开 intent。when 为 0 时用当前时间；同一标题的通知互相覆盖。
	 */
	public static void showNotification(Context context, String title, long when, String text, int icon,
			Intent intent) {
		if (context == null) {
			return;
		}
		// The id is title.hashCode(), so two titles with equal hashes also replace each other, and
		// a null title shares id 0.
		int notifyId = title == null ? 0 : title.hashCode();
		NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setTicker(title)
				.setWhen(when == 0 ? System.currentTimeMillis() : when).setAutoCancel(true);
		if (intent != null) {
			// The request code equals notifyId, so each title keeps its own PendingIntent instead
			// of all titles sharing one.
			b.setContentIntent(activityIntent(context, notifyId, intent));
		}
		manager(context).notify(notifyId, b.build());
	}

	/**
	 * 应用下载进度通知。total 小于 0 表示大小未知（不确定进度条）；apk 不为空时表示下载完成，点击安装。
	 */
	public static void showNotificationAppDownload(Context context, String title, String status, String text,
			int icon, int notifyId, long total, long current, File apk, boolean ongoing) {
		if (context == null) {
			return;
		}
		// ongoing applies only until apk is set, so a finished download can be swiped away.
		// setOnlyAlertOnce keeps repeated progress updates silent.
		NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(icon)
				.setContentTitle(title + " " + status).setContentText(text).setOngoing(ongoing && apk == null)
				.setOnlyAlertOnce(true).setAutoCancel(apk != null);
		if (apk != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			b.setContentIntent(activityIntent(context, notifyId, install));
		} else if (total <= 0) {
			b.setProgress(0, 0, true);
		} else {
			// current * 100 is computed as a long before the cast, so 5 MB of 20 MB gives 25;
			// current above total gives more than 100.
			int percent = (int) (current * 100 / total);
			b.setProgress(100, percent, false).setContentText(percent + "%");
		}
		Notification n = b.build();
		manager(context).notify(notifyId, n);
	}

	/** 视频页推荐应用的下载进度通知（app 为下载的应用，iconUrl 为其图标地址） */
	public static void showNotificationAppDownload_New(Context context, String title, String status, String text,
			int icon, int notifyId, long total, long current, File apk, boolean ongoing, App app, String iconUrl) {
		showNotificationAppDownload(context, title, status, text, icon, notifyId, total, current, apk, ongoing);
	}

	/** 手机管家的下载进度通知 */
	public static void showNotificationTencentSecureAppDownload(Context context, String title, String status,
			String text, int icon, int notifyId, long total, long current, File apk, boolean ongoing, App app) {
		showNotificationAppDownload(context, title, status, text, icon, notifyId, total, current, apk, ongoing);
	}

	/** 关闭硬件加速层（图片控件绘制圆角等时使用） */
	public static void changeViewLayerType(View view) {
		// A software layer makes the view draw on the CPU, which some canvas operations need. The
		// API check skips versions that lack setLayerType.
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
