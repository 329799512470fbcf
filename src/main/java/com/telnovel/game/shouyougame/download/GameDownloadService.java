/*
 * Started service that takes a download URL from the intent and reads its "id" query parameter.
 * When a numeric id is found, it asks the server for that game's details and otherwise opens the
 * URL with the system viewer. On a successful result, the first AppModel goes to the framework's
 * download manager, unless a task for the same package already exists. A failed request, or a
 * model without a package name or URL, falls back to the system viewer. The service stops itself
 * after each outcome, and onDestroy detaches it from any pending request.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 攻略游戏下载服务
 *
 */
public class GameDownloadService extends Service implements IResultReceiver {
	/**
	 * The URL and position come from the latest start intent and are read again when the server
	 * result arrives, so a second start before then replaces them.
	 */
	private String mDownloadUrl;
	private TaskOperationProxy mTaskOperation;
    private String mDownloadPosition;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A null intent carries no URL, so the service ends at once.
		if (intent == null) {
			stopSelf();
            return;
		}

		mDownloadUrl = intent.getStringExtra(DownloadConstant.DOWNLOAD_URL);

        mDownloadPosition = intent.getStringExtra(DownloadConstant.DOWNLOAD_POSITION);

		if (ToolUtil.isEmptyString(mDownloadUrl)) {
			stopSelf();
		}
  else {
			// 获取网页中的id
			Pattern pattern = Pattern.compile("(\\?|&)?(\\w+)=([^&]+)(&|$)?");
			Matcher matcher = pattern.matcher(mDownloadUrl);
			String id = "";

			// If id appears more than once, the last match wins.
			while (matcher.find()) {
				if ("id".equals(matcher.group(2))) {
					id = matcher.group(3);
				}
			}

			if (ToolUtil.isEmptyString(id)) {
				startSystemDownload(mDownloadUrl);
				stopSelf();
			}
   else {
				// A non-numeric id goes to the system handler like a missing one.
				try {
					// On this path the service keeps running until receiveResult calls stopSelf.
					sendInfoRequest(Integer.parseInt(id));
				} catch (NumberFormatException e) {
					startSystemDownload(mDownloadUrl);
					stopSelf();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the result receiver on the proxy detaches this service from the pending
		// request.
		if (mTaskOperation != null) {
			mTaskOperation.setResultReceiver(null);
			mTaskOperation = null;
		}

	}

	/**
	 * 说明：发数据请求
	 */
	private void sendInfoRequest(int gameCode) {
		ServerWrapper serverWrapper = new ServerWrapper(this);
		GameTaskMark taskMark = new GameTaskMark(gameCode);
		// The returned proxy is kept so that onDestroy can detach this service as receiver.
		mTaskOperation = serverWrapper.getGameDownload(this, taskMark);
	}

	/**
	 * 说明：通过系统下载
	 */
	private void startSystemDownload(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service context,
		// which has no task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 说明：通过管理器下载
	 */
	private void startManagerDownload(AppModel appModel) {

		// Without both a package name and a package URL the manager cannot run the download, so
		// the original URL goes to the system viewer instead.
		if (appModel == null || ToolUtil.isEmptyString(appModel.getPackageName()) || ToolUtil.isEmptyString(appModel.getPackageUrl())) {
			startSystemDownload(mDownloadUrl);
			return;
		}

        if (!ToolUtil.isEmptyString(mDownloadPosition)) {
            // A position from the intent replaces the model's own only when it is non-empty.
            appModel.setDownloadPostion(mDownloadPosition);
        }

		CyouSYFramework syFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext()).getSYFramework();

		// Downloads are looked up by package name, so a second request for the same package shows
		// a toast instead of adding a task.
		AppModel existApp = syFramework.getAppCacheManager().getDownloadByPackageName(appModel.getPackageName());

		if (existApp != null) {
			Toast.makeText(this, "下载任务已存在", Toast.LENGTH_SHORT).show();
		} else {
			syFramework.handleAcceptDownloadTask(appModel);
		}
	}

	@Override
	public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
		// Status 0 with a non-null result counts as success. The result is used as an ArrayList of
		// AppModel and only its first entry is downloaded, so a successful result needs at least
		// one entry.
		if (taskMark.getTaskStatus() == 0 && result != null) {
			startManagerDownload(((ArrayList<AppModel>) result).get(0));
		}
		else {
			startSystemDownload(mDownloadUrl);
		}
		// Every outcome ends the service here, after the download has been handed off.
		stopSelf();
	}

}
