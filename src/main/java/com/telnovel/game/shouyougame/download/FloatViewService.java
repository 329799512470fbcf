/*
 * Bound service that checks once per second whether to show the download float view. The view is
 * shown only while one of this app's activities is on top, other than three excluded screens, and
 * the app cache manager has running downloads; otherwise it is hidden. Binding starts the loop
 * through onBind. onUnbind stops it, hides the view and drops it. The handler and view are static,
 * and onCreate builds each one only when it is null.
 */
package com.telnovel.game.shouyougame.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.List;

import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.view.DownloadFloatView;

/**
 * 全局显示下载浮窗的服务
 *
 */
public class FloatViewService extends Service {
	private static final int HANDLE_MSG = 1;
	private ActivityManager mActivityManager;
	/**
	 * Static, so the handler and float view outlive a single service instance; onUnbind clears
	 * both, which lets the next onCreate rebuild them.
	 */
	private static Handler mHandler;
	private static DownloadFloatView mFloatView;
	private CyouSYFramework mSyFramework;

	@Override
	public void onCreate() {
		super.onCreate();
		mSyFramework = ((MainApplication) getApplication())
				.getCyouSYFramework();
		if (mFloatView == null) {
			mFloatView = new DownloadFloatView(getApplicationContext());
		}

		if (mHandler == null) {
			// Created without an explicit Looper, so it runs on the thread that calls onCreate,
			// the main thread for a Service; the view is shown and hidden there as well.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case HANDLE_MSG:
						// 每秒检查一次，仅在应用内且有下载任务时显示浮窗
						if (isInApp()) {
							// The size of the running list decides visibility: 0 hides the view,
							// and 1 or more shows it.
							int downloadCount = mSyFramework
									.getAppCacheManager().getRunningList()
									.size();

							if (downloadCount > 0) {
								mFloatView.show();
							} else {
								mFloatView.hide();
							}
						} else {
							mFloatView.hide();
						}

						// The message re-posts itself every 1000 ms until onUnbind removes it.
						mHandler.sendEmptyMessageDelayed(HANDLE_MSG, 1000);
						break;

					default:
						break;
					}
				}
			};
		}
	}

	/**
	 * True only when a current component exists, belongs to this app's package and is none of the
	 * three excluded activity classes. With ManagerActivity on top, the view is hidden even while
	 * downloads run.
	 */
	private boolean isInApp() {
		ComponentName componentName = getCurrentActivity();
		return componentName != null
				&& getApplication().getPackageName().equals(
				componentName.getPackageName())
				&& !"com.telnovel.game.shouyougame.ui.manager.ManagerActivity"
						.equals(componentName.getClassName())
				&& !"com.telnovel.game.LivePlayActivity"
						.equals(componentName.getClassName())
				&& !"com.telnovel.game.VideoPlayActivity"
						.equals(componentName.getClassName());
	}

	private ComponentName getCurrentActivity() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}

		// Only the top task is requested, and its top activity counts as the current screen
		// while this process is in the foreground; otherwise there is no current screen.
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return null;
		}
		// getMyMemoryState fills in the importance of this process. Any state other than
		// foreground yields null, and isInApp then returns false.
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(processInfo);
		if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return null;
		}
		return tasks.get(0).topActivity;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The first check runs at once; later checks come from the handler re-posting itself.
		mHandler.sendEmptyMessage(HANDLE_MSG);
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Removing the queued check ends the loop. The view is hidden before its reference is
		// dropped so it does not stay on screen.
		mHandler.removeMessages(HANDLE_MSG);
		mHandler = null;
		mFloatView.hide();
		mFloatView = null;
		return super.onUnbind(intent);
	}

}
