/*
 * Builds and posts status-bar notifications for push messages, fetches images over HTTP on
 * background threads, and can collapse the notification shade. A single shared instance holds the
 * NotificationManager, the application Context and the API level read once in init(), and every
 * show method relies on them. Each show method builds a Notification with
 * NotificationCompat.Builder, may replace its content with a RemoteViews layout, and then posts it
 * with manager.notify. Video, update and download notifications use fixed IDs, so a new one
 * replaces the previous one of the same kind. Warning and custom notifications draw IDs from the
 * static notiId counter, so they stack. The image loaders pass Bitmaps to callbacks, and those
 * Bitmaps are the form that showVideoNoti and showAppUpdateNoti take.
 */
package com.telnovel.game.xinge.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.telnovel.game.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.manager.PushTabManager;
import com.telnovel.game.util.PhoneUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Push 推送通知的显示管理
 */

@SuppressWarnings("deprecation")
public class PushNotificationManager {

	/**
	 * Fixed notification IDs: posting again under the same ID replaces the visible notification
	 * instead of adding another, and cancelNoti can remove it.
	 */
	public static final int NOTI_ID_SHOW_APPUPDATE = 83; // 应用升级

	public static final int NOTI_ID_SHOW_VIDEO = 82; // 视频播放

	public static final int NOTI_ID_SHOW_APPDOWNLOAD = 84; // 应用下载

	private static final int NOTI_ID_SHOW_NOMAL = 80; // 普通

	private static final int NOTI_ID_SHOW_NOMAL_CUSTOM = 81; // 自定义通知

	/**
	 * Created lazily by Instance(); the constructor stays public, so other instances can also be
	 * made directly.
	 */
	private static PushNotificationManager instance;

	/**
	 * Set once in init(); every show and cancel method posts through it.
	 */
	private NotificationManager manager;

	private Context context;

	private static final Object lockObj = new Object();

	private Bitmap icon;

	/**
	 * SDK level read in init(); it chooses between the rich and plain layouts, and 0 means the
	 * parse failed, which sends every version check down the older path.
	 */
	private int apiLevel;

	/**
	 * Download states understood by showAppDownloadNoti; any other int is treated like DOWNLOAD.
	 */
	public static final int DOWNLOAD = 0;// 下载

	public static final int DOWNLOADED = 1;// 下载完成

	public static final int INSTALLED = 2;// 安装完成

	/**
	 * Shared counter for stacking notification IDs, used by showWarnNotification and
	 * showNomalCustomNoti.
	 */
	private static int notiId = 1001;

	public static String ACTION_TARGET_ACTIVITY_PAGE = "ACTION_TARGET_ACTIVITY_PAGE";// 广播消息

	public static String ACTION_TARGET_VIDEO = "ACTION_TARGET_VIDEO";// 视频广播消息

	public static String ACTION_TARGET_APPDOWNLOAD = "ACTION_TARGET_APPDOWNLOAD";// 应用下载广播消息

	public static String ACTION_TARGET_APPUPDATE = "ACTION_TARGET_APPUPDATE";// 应用更新广播消息

	public static String ACTION_TARGET_OTHERS = "ACTION_TARGET_OTHERS";// 其他广播消息

	public static String ACTION_TARGET_DEFAULT = "ACTION_TARGET_DEFAULT";// 默认广播消息

	public PushNotificationManager() {
		this.context = MainApplication.getApp();
		this.init();
	}

	/**
	 * On the first call the instance is created inside the lock; the second null check stops a
	 * thread that waited on the lock from creating another one.
	 */
	public static PushNotificationManager Instance() {
		if (instance == null) {
			synchronized (lockObj) {
				if (instance == null) {
					instance = new PushNotificationManager();
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * Takes any ID, including the public NOTI_ID_* constants, and removes the matching
	 * notification if it is showing.
	 */
	public void cancelNoti(int notiId) {
		manager.cancel(notiId);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Must run before any show method, because they all dereference manager and read apiLevel.
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		apiLevel = getVersion();
	}

	/**
	 * 普通消息
	 * 
	 * @param ticker 显示的提示内容
	 * @param title 通知标题
	 * @param text 通知内容
	 * @param autoCancel 点击后自动清楚
	 * @param pendingIntent task
	 */
	public void showNomalNoti(String ticker, String title, String text, boolean autoCancel, PendingIntent pendingIntent) {
		// Always posts under NOTI_ID_SHOW_NOMAL, so a second plain message replaces the first; the
		// PendingIntent is set on the built object instead of through the builder.
		Notification noti = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()).setAutoCancel(autoCancel).build();
		noti.contentIntent = pendingIntent;
		manager.notify(NOTI_ID_SHOW_NOMAL, noti);
	}

	/**
	 * 保存推送的预警信息到数据库
	 * 
	 * @param title
	 * @param mes
	 * @param gameCode
	 * @param isShouYou 是否是手游
	 * @param pendingIntent
	 */
	public void showWarnNotification(String title, String mes, long gameCode, boolean isShouYou, PendingIntent pendingIntent) {
		Notification noti = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(title).setContentTitle(title).setContentText(mes).setWhen(System.currentTimeMillis()).setAutoCancel(false).build();
		noti.contentIntent = pendingIntent;
		// Pre-increments the shared counter, and the new value is the ID while it stays at or
		// below 2000, e.g. the first call after process start posts under 1002; past 2000 the ID
		// 1001 is used.
		manager.notify(++notiId > 2000 ? 1001 : notiId, noti);
		// Besides showing it, records the warning as a PushTabBean; push type is "6" when
		// isShouYou is true and "5" otherwise, and gameCode is stored as its decimal string.
		PushTabBean pushTab = new PushTabBean();
		pushTab.setMessageTitle(title);
		pushTab.setMessageDetail(mes);
		pushTab.setPushTime(PhoneUtil.timeStamp2Date(System.currentTimeMillis() + ""));
		pushTab.setIsChecked(false);
		pushTab.setReader("0");
		pushTab.setIsDelete("1");
		if (isShouYou) {
			pushTab.setPushType("6");
		} else {
			pushTab.setPushType("5");
		}
		pushTab.setKeyValueId(gameCode + "");
		PushTabManager.getInstance().savePushTab(pushTab);

	}

	/**
	 * 自定义消息 可设置标题 内容颜色
	 * 
	 * @param ticker 大标题
	 * @param title 标题
	 * @param titleColor 标题颜色
	 * @param text 内容
	 * @param textColor 内容颜色
	 * @param autoCancel 自动清楚
	 * @param pendingIntent pendingIntent task
	 */
	public void showNomalCustomNoti(String ticker, String title, String titleColor, String text, String textColor, boolean autoCancel, PendingIntent pendingIntent) {
		// The builder sets no content title or text, because the RemoteViews assigned below
		// replaces the standard content layout.
		Notification noti = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).build();

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_notification);
		remoteView.setTextViewText(R.id.tv_title, title); // 标题
		if (!TextUtils.isEmpty(titleColor)) {
			// Runs only for non-empty colours; a string that Color.parseColor rejects throws
			// IllegalArgumentException, and the notification is then never posted.
			remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor)); // 标题颜色
		}
		remoteView.setTextViewText(R.id.tv_text, text); // 内容
		if (!TextUtils.isEmpty(textColor)) {
			remoteView.setTextColor(R.id.tv_text, getColorStr(textColor)); // 内容颜色
		}
		remoteView.setInt(R.id.tv_time, "setVisibility", View.VISIBLE); // 显示时间
		remoteView.setTextViewText(R.id.tv_time, getTime()); // 显示时间文字

		// Assigning defaults directly turns on only the default sound for this notification.
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.contentView = remoteView;
		noti.contentIntent = pendingIntent;
		manager.notify(++notiId > 2000 ? 1001 : notiId, noti);

	}

	/**
	 * 颜色从String转化成Int
	 * 
	 * @param colorStr
	 * @return int
	 */
	private int getColorStr(String colorStr) {
		// Adds a missing '#', so "ff0000" and "#ff0000" both parse; the check looks for '#'
		// anywhere in the string, not only at the start.
		return colorStr.contains("#") ? Color.parseColor(colorStr) : Color.parseColor("#" + colorStr);
	}

	/**
	 * 拿到当前的时间 格式为xx：xx
	 * 
	 * @return 时间
	 */
	private String getTime() {
		// Formats the current wall-clock time as 24-hour HH:mm, e.g. 14:05; a new SimpleDateFormat
		// is made on each call.
		long time = System.currentTimeMillis();
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}

	/**
	 * 视频消息
	 * 
	 * @param ticker 大标题
	 * @param title 标题
	 * @param titleColor 标题颜色
	 * @param text 内容
	 * @param textColor 内容颜色
	 * @param autoCancel 自动清楚
	 * @param bitmap 视频封面
	 * @param pendingIntent
	 * @param pendingIntentPlay
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void showVideoNoti(String ticker, String title, String titleColor, String text, String textColor, boolean autoCancel, Bitmap bitmap, PendingIntent pendingIntent, PendingIntent pendingIntentPlay) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_notification);// 获取通用样式
		// Title and text go through parseHtml, so simple markup such as bold tags is drawn as
		// styling here, unlike the plain-text layouts elsewhere.
		remoteView.setTextViewText(R.id.tv_title, parseHtml(title)); // 标题
		if (!TextUtils.isEmpty(titleColor)) {
			remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor)); // 标题颜色
		}
		remoteView.setTextViewText(R.id.tv_text, parseHtml(text)); // 内容
		if (!TextUtils.isEmpty(textColor)) {
			remoteView.setTextColor(R.id.tv_text, getColorStr(textColor)); // 内容颜色
		}
		remoteView.setInt(R.id.tv_time, "setVisibility", View.VISIBLE); // 显示时间
		remoteView.setTextViewText(R.id.tv_time, getTime()); // 显示时间文字

		Notification noti = null;
		// The expanded layout with the cover picture needs API 16 or higher and a non-null bitmap;
		// if either is missing, only the collapsed layout is used and priority stays default.
		if (apiLevel >= 16 && bitmap != null) { // 4.1以上的系统---支持设置视频封面
			// Maximum priority is set only in this branch, alongside the expanded view.
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_MAX) // 通知的优先级
					.build();

			RemoteViews bigRemoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_bigcustom_notification);// 获取视频封面的大图显示
			bigRemoteView.setTextViewText(R.id.tv_title, parseHtml(title)); // 标题
			if (!TextUtils.isEmpty(titleColor)) {
				bigRemoteView.setTextColor(R.id.tv_title, getColorStr(titleColor)); // 标题颜色
			}
			bigRemoteView.setTextViewText(R.id.tv_text, parseHtml(text)); // 内容
			if (!TextUtils.isEmpty(textColor)) {
				bigRemoteView.setTextColor(R.id.tv_text, getColorStr(textColor)); // 内容颜色
			}
			bigRemoteView.setInt(R.id.tv_time, "setVisibility", View.VISIBLE);
			bigRemoteView.setTextViewText(R.id.tv_time, getTime());
			bigRemoteView.setImageViewBitmap(R.id.iv_pic, bitmap);

			// 展开后按钮点击事件
			bigRemoteView.setOnClickPendingIntent(R.id.btn_play, pendingIntentPlay);

			noti.contentView = remoteView;
			// bigContentView is what the system shows when the notification is expanded;
			// contentView stays the collapsed form.
			noti.bigContentView = bigRemoteView;

		} else {// 4.1以下的系统=====不支持设置封面
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_DEFAULT).build();
			noti.contentView = remoteView;
		}
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.contentIntent = pendingIntent;
		manager.notify(NOTI_ID_SHOW_VIDEO, noti);

	}

	/**
	 * 应用更新
	 * 
	 * @param ticker 大标题
	 * @param title 标题
	 * @param titleColor 标题颜色
	 * @param text 内容
	 * @param textColor 内容颜色
	 * @param autoCancel 自动清楚
	 * @param listBitmap
	 * @param pendingIntent
	 * @param pendingIntentUpdate
	 */
	@SuppressLint("NewApi")
	public void showAppUpdateNoti(String ticker, String title, String titleColor, String text, String textColor, boolean autoCancel, List<Bitmap> listBitmap, PendingIntent pendingIntent, PendingIntent pendingIntentUpdate) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Notification noti = null;// 高版本
		// On API 11 and above the dedicated update layout with up to four picture slots and an
		// update button is used; below that, the generic layout shows title, text and time only.
		if (apiLevel >= 11) { // 3.0以上的系统
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_DEFAULT) // 通知的优先级
					.build();

			// 支持设置公告内容配图---最多4个
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_update_notification);
			// Slot IDs are indexed by bitmap position, so listBitmap.get(i) fills ivTextIcon[i].
			int[] ivTextIcon = new int[] { R.id.iv_text_icon_1, R.id.iv_text_icon_2, R.id.iv_text_icon_3, R.id.iv_text_icon_4 }; // Icon
			for (int id : ivTextIcon) {
				// Every slot is hidden first, so slots with no picture stay hidden.
				remoteView.setInt(id, "setVisibility", View.GONE); // 默认不显示
			}

			int bitmapLength = 0;
			if (listBitmap != null && !listBitmap.isEmpty()) {
				bitmapLength = listBitmap.size();
			}

			// At most the first four bitmaps are used; a null entry leaves its slot hidden. For
			// example, [a, null, c] shows slots 1 and 3.
			for (int i = 0; i < bitmapLength && i < 4; i++) {
				Bitmap bitmap = listBitmap.get(i);
				if (bitmap == null) {
					continue;
				}
				remoteView.setInt(ivTextIcon[i], "setVisibility", View.VISIBLE); // 显示
				remoteView.setImageViewBitmap(ivTextIcon[i], bitmap);
			}
			remoteView.setTextViewText(R.id.tv_title, parseHtml(title));
			if (!TextUtils.isEmpty(titleColor)) {
				remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor));
			}
			remoteView.setTextViewText(R.id.tv_text, parseHtml(text));
			if (!TextUtils.isEmpty(textColor)) {
				remoteView.setTextColor(R.id.tv_text, getColorStr(textColor));
			}

			// The update button fires pendingIntentUpdate, while the rest of the notification uses
			// contentIntent.
			remoteView.setOnClickPendingIntent(R.id.btn_update, pendingIntentUpdate);
			noti.contentView = remoteView;
		} else { // 普通消息
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_DEFAULT) // 通知的优先级
					.build();

			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_notification);// 获取通用样式
			// Plain text here, so any HTML in title or text appears literally, unlike the parsed
			// update layout above.
			remoteView.setTextViewText(R.id.tv_title, title); // 标题
			if (!TextUtils.isEmpty(titleColor)) {
				remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor)); // 标题颜色
			}
			remoteView.setTextViewText(R.id.tv_text, text); // 内容
			if (!TextUtils.isEmpty(textColor)) {
				remoteView.setTextColor(R.id.tv_text, getColorStr(textColor)); // 内容颜色
			}
			remoteView.setInt(R.id.tv_time, "setVisibility", View.VISIBLE);
			remoteView.setTextViewText(R.id.tv_time, getTime());
			noti.contentView = remoteView;
		}
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.contentIntent = pendingIntent;
		manager.notify(NOTI_ID_SHOW_APPUPDATE, noti);

	}

	/**
	 * 下载消息
	 * 
	 * @param ticker 大标题
	 * @param title 标题
	 * @param titleColor 标题颜色
	 * @param text 内容
	 * @param textColor 内容颜色
	 * @param autoCancel 自动清楚
	 * @param pendingIntent
	 * @param pendingIntentDownload
	 * @param downloadType 下载状态
	 */
	@SuppressLint("NewApi")
	public void showAppDownloadNoti(String ticker, String title, String titleColor, String text, String textColor, boolean autoCancel, PendingIntent pendingIntent, PendingIntent pendingIntentDownload, int downloadType) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		Notification noti = null;
		if (apiLevel >= 11) { // 3.0以上的系统
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_DEFAULT) // 通知的优先级
					.build();

			// 自定义消息
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_download_notification);// 获取App下载的样式
			remoteView.setTextViewText(R.id.tv_title, title);
			if (!TextUtils.isEmpty(titleColor)) {
				remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor));
			}
			remoteView.setTextViewText(R.id.tv_text, text);
			if (!TextUtils.isEmpty(textColor)) {
				remoteView.setTextColor(R.id.tv_text, getColorStr(textColor));
			}
			// Picks the button label from the download state: DOWNLOADED gives "安装", INSTALLED
			// gives "启动", and any other value, including DOWNLOAD, gives "下载".
			if (downloadType == DOWNLOADED) { // 下载完成
				remoteView.setTextViewText(R.id.btn_download, "安装");
			} else if (downloadType == INSTALLED) { // 已经安装
				remoteView.setTextViewText(R.id.btn_download, "启动");
			} else {
				remoteView.setTextViewText(R.id.btn_download, "下载");
			}

			// The same pendingIntentDownload is used whatever the label, so its receiver has to
			// work out the state itself.
			remoteView.setOnClickPendingIntent(R.id.btn_download, pendingIntentDownload);
			noti.contentView = remoteView;
		} else { // 普通消息
			noti = builder.setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setTicker(ticker).setAutoCancel(autoCancel).setPriority(Notification.PRIORITY_DEFAULT) // 通知的优先级
					.build();

			// 自定义消息
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.noti_push_custom_notification);
			remoteView.setTextViewText(R.id.tv_title, title); // 标题
			if (!TextUtils.isEmpty(titleColor)) {
				remoteView.setTextColor(R.id.tv_title, getColorStr(titleColor)); // 标题颜色
			}
			remoteView.setTextViewText(R.id.tv_text, text); // 内容
			if (!TextUtils.isEmpty(textColor)) {
				remoteView.setTextColor(R.id.tv_text, getColorStr(textColor)); // 内容颜色
			}
			remoteView.setInt(R.id.tv_time, "setVisibility", View.VISIBLE);
			remoteView.setTextViewText(R.id.tv_time, getTime());
			noti.contentView = remoteView;
		}
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.contentIntent = pendingIntent;
		manager.notify(NOTI_ID_SHOW_APPDOWNLOAD, noti);

	}

	private Spanned parseHtml(String title) {
		// Returns null for null or empty input, which leaves the text view blank; otherwise
		// Html.fromHtml turns tags into styled spans.
		return TextUtils.isEmpty(title) ? null : Html.fromHtml(title);
	}

	/**
	 * 获取当前版本
	 * 
	 * @return
	 */
	private int getVersion() {
		int version = 0;
		try {
			// Parses the legacy string form of the SDK level; on a NumberFormatException the error
			// is logged and 0 is returned.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			Log.e("error", e.toString());
		}
		return version;
	}

	/**
	 * 在子线程中下载图片url并转化为Bitmap对象，结果通过handler回调
	 * 
	 * @param url
	 * @param handler
	 */
	public void imageDownLoad(final String url, final ImageHandler handler) {
		// The callbacks run on this new background thread, not on the caller's thread, so a
		// handler must switch threads before touching views.
		new Thread() {
			@Override
			public void run() {
				{
					try {
						// Call order is onStart, then onSuccess or onFail, and then onFinisn in
						// every case from the outer finally.
						handler.onStart();
						URL myFileUrl;
						Bitmap bitmap = null;
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						myFileUrl = new URL(url);

						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
						InputStream is = null;
						try {
							conn.setDoInput(true);
							conn.connect();
							is = conn.getInputStream();
							// Reads in 8 KB chunks until read returns -1, collecting the whole
							// body in memory before decoding.
							byte[] b = new byte[8 * 1024];
							int len = 0;
							while ((len = is.read(b, 0, b.length)) != -1) {
								baos.write(b, 0, len);
							}
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} finally {
								// The nested finally still disconnects when closing the stream
								// throws.
								conn.disconnect();
							}
						}
						baos.flush();
						byte[] bytes = baos.toByteArray();// 得到图片的字节数组
						// byte2Bitmap gives null when the bytes are not a decodable image, and
						// that null still reaches onSuccess.
						bitmap = byte2Bitmap(bytes);
						handler.onSuccess(bitmap);
					} catch (Exception e) {
						// Any exception from URL parsing, the connection, reading, or onSuccess
						// itself ends up here.
						handler.onFail();
						e.printStackTrace();
					} finally {
						handler.onFinisn();
					}
				}
			}
		}.start();

	}

	public void imageListDownLoad(final List<String> urlList, final ImageListHandler handler) {
		new Thread() {
			@Override
			public void run() {
				{
					handler.onStart();
					// For a null or empty list, only onStart and onFail with a message run;
					// onFinisn is not called.
					if (urlList != null && !urlList.isEmpty()) {
						List<Bitmap> listBitmap = new ArrayList<Bitmap>();// 结果
						// URLs are fetched one after another on this single thread, each inside
						// its own try, so one failure does not stop the rest.
						for (int i = 0; i < urlList.size(); i++) {
							try {
								URL myFileUrl;
								Bitmap bitmap = null;
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								myFileUrl = new URL(urlList.get(i));

								HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
								InputStream is = null;
								try {
									conn.setDoInput(true);
									conn.connect();
									is = conn.getInputStream();
									byte[] b = new byte[8 * 1024];
									int len = 0;
									while ((len = is.read(b, 0, b.length)) != -1) {
										baos.write(b, 0, len);
									}
								} finally {
									try {
										if (is != null) {
											is.close();
										}
									} finally {
										conn.disconnect();
									}
								}
								baos.flush();
								byte[] bytes = baos.toByteArray();// 得到图片的字节数组
								bitmap = byte2Bitmap(bytes);
								// Only URLs that succeed add an entry, so after a failure the
								// result positions no longer line up with urlList; undecodable
								// images add null.
								listBitmap.add(bitmap); // 保存结果
								handler.onSuccess(urlList.get(i));
							} catch (Exception e) {
								// Reports the URL that failed and moves on to the next one.
								handler.onFail(urlList.get(i));
								e.printStackTrace();
							}

						}
						// Delivers the collected bitmaps once, after every URL has been tried.
						handler.onFinisn(listBitmap);
					} else {
						handler.onFail("urlList是空的");
					}
				}
			}
		}.start();

	}

	/**
	 * byte数组转图片
	 * 
	 * @param in
	 * @return
	 */
	public static Bitmap byte2Bitmap(byte[] in) {
		if (in == null) {
			return null;
		} else {
			// BitmapFactory returns null for bytes that are not a supported image, and for an
			// empty array.
			return BitmapFactory.decodeByteArray(in, 0, in.length);
		}
	}

	/**
	 * 收起通知栏
	 */
	public void collapseStatusBar() {
		try {
			// Looks up the status bar service by its string name and calls its collapse method
			// through reflection.
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;
			// API 16 and below use collapse; newer levels use collapsePanels.
			if (Build.VERSION.SDK_INT <= 16) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception e) {
			// Any reflection failure, such as a missing method or a denied call, is printed and
			// ignored, so the shade just stays open.
			e.printStackTrace();

		}
	}

	/**
	 * Callbacks for imageDownLoad, all called on the download thread; onFinisn follows both
	 * success and failure.
	 */
	public interface ImageHandler {
		// 开始加载
		public void onStart();

		// 加载成功
		public void onSuccess(Bitmap bitmap);

		// 加载失败
		public void onFail();

		// 结束加载
		public void onFinisn();
	}

	/**
	 * Callbacks for imageListDownLoad: onSuccess and onFail receive the single URL concerned, and
	 * onFinisn receives the bitmaps gathered in order of success.
	 */
	public interface ImageListHandler {
		// 开始加载
		public void onStart();

		// 加载成功
		public void onSuccess(String urlList);

		// 加载失败
		public void onFail(String urlList);

		// 结束加载
		public void onFinisn(List<Bitmap> listBitmap);
	}
}
