/*
 * Starts binding a social account or sharing content through ShareSDK, then reports the outcome as
 * a short toast on the main thread. The two binding entry points call authorize and the three send
 * methods call share. Both initialize the SDK, look up the platform by its name constant and
 * attach a new ResultListener that carries the success and failure string resources for that flow.
 * The SDK later calls one of the listener's three methods. Each of them posts to the shared
 * main-looper handler, shows the toast and then calls changeState on the caller's callback, if one
 * was given. dismissPopWindow clears the isShareWeibo flag.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnovel.game.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * 分享到微博/QQ空间、在设置里绑定分享账号(ShareSDK)。
 * 结果在主线程提示；绑定结束后回调 ChangeWeiboIconState 让调用者刷新图标。
 */
public class SharePopWindow {

	/** 从设置页发起(绑定账号) */
	public static boolean isSetting = false;
	/** 从分享编辑页发起(发微博) */
	public static boolean isShareWeibo = false;

	/**
	 * Tied to the main looper, so the toast and the caller's callback run on the UI thread
	 * whichever thread the SDK reports on.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * Called after every outcome of a bind or share started here: success, failure or cancel.
	 */
	public interface ChangeWeiboIconState {
		void changeState();
	}

	/** 设置页：绑定新浪微博 */
	public static void sinaShare(Context context, ChangeWeiboIconState state) {
		authorize(context, SinaWeibo.NAME, state);
	}

	/** 设置页：绑定QQ空间 */
	public static void qZonShare(Context context, ChangeWeiboIconState state) {
		authorize(context, QZone.NAME, state);
	}

	public static void sendSinaWeibo(Activity activity, ChangeWeiboIconState state, String title, String text,
			String address, String picPath, String category, String serviceId) {
		share(activity, SinaWeibo.NAME, state, title, text, address, picPath);
	}

	public static void sendTencentWeibo(Activity activity, ChangeWeiboIconState state, String title, String text,
			String address, String picPath, String category, String serviceId) {
		share(activity, TencentWeibo.NAME, state, title, text, address, picPath);
	}

	public static void sendQzenWeibo(Activity activity, ChangeWeiboIconState state, String title, String text,
			String address, String picPath, String category, String serviceId) {
		share(activity, QZone.NAME, state, title, text, address, picPath);
	}

	/** 分享流程结束 */
	public static void dismissPopWindow() {
		isShareWeibo = false;
	}

	private static void authorize(Context context, String name, final ChangeWeiboIconState state) {
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(context, name);
		// The application context is stored rather than the passed one, so the pending listener
		// holds no reference to the calling screen.
		platform.setPlatformActionListener(new ResultListener(context.getApplicationContext(),
				R.string.views_bind_succ, R.string.views_bind_fail, state));
		platform.authorize();
	}

	private static void share(Activity activity, String name, ChangeWeiboIconState state, String title, String text,
			String address, String picPath) {
		ShareSDK.initSDK(activity);
		Platform platform = ShareSDK.getPlatform(activity, name);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		// 微博正文带上链接
		sp.setText(TextUtils.isEmpty(address) ? text : text + " " + address);
		// The same address fills the title, page and site URL fields. A null or empty address is
		// passed through unchanged.
		sp.setTitleUrl(address);
		sp.setUrl(address);
		sp.setSiteUrl(address);
		// An image is attached only when a path is given; otherwise the share is text and links
		// only.
		if (!TextUtils.isEmpty(picPath)) {
			sp.setImageUrl(picPath);
		}
		platform.setPlatformActionListener(new ResultListener(activity.getApplicationContext(),
				R.string.views_share_succ, R.string.views_share_fail, state));
		platform.share(sp);
	}

	private static class ResultListener implements PlatformActionListener {
		private final Context context;
		private final int succRes;
		private final int failRes;
		private final ChangeWeiboIconState state;

		ResultListener(Context context, int succRes, int failRes, ChangeWeiboIconState state) {
			this.context = context;
			this.succRes = succRes;
			this.failRes = failRes;
			this.state = state;
		}

		/**
		 * Every outcome ends up here. res is a string resource id, and the Runnable captures it so
		 * each post shows the right message.
		 */
		private void finish(final int res) {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
					if (state != null) {
						state.changeState();
					}
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			finish(succRes);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			finish(failRes);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// Cancel always shows the share-cancel text, for binds as well as shares, because no
			// cancel resource is passed in.
			finish(R.string.views_share_cancel);
		}
	}
}
