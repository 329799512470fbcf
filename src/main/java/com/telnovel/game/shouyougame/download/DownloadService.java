/*
 * Receives download requests as started-service intents and turns each one into a call on the
 * shared download thread manager, reading models from the framework's download cache by ID. The
 * request, cancel and stop actions need a download_id extra; the close, wait and resume actions
 * act on all downloads. Cancel and stop also post a message carrying the model to the framework's
 * handler. The service stops itself after each intent and keeps nothing between requests beyond
 * the framework references fetched in onCreate.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;

import java.util.List;

/**
 * 下载相关请求的接口
 */
public class DownloadService extends Service {

	// -----------------------------------------------------------------------------
	// Service Intent Action Constants
	// -----------------------------------------------------------------------------
	/**
	 * 请求下载开始<br>
	 */
	public static final String ACTION_DOWNLOAD_REQUEST = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_REQUEST";

	/**
	 * 取消下载的Action<br>
	 */
	public static final String ACTION_DOWNLOAD_CANCEL = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_CANCEL";

	/**
	 * 停止下载的Action<br>
	 */
	public static final String ACTION_DOWNLOAD_STOP = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP";

	/**
	 * 取消所有下载的Action<br>
	 */
	public static final String ACTION_DWONLOAD_CLOSE = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_CLOSE";

	/**
	 * 全部等待下载Action<br>
	 */
	public static final String ACTION_DWONLOAD_WAITE = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_WAITE";

	/**
	 * 全部恢复下载Action<br>
	 */
	public static final String ACTION_DWONLOAD_RESUME = "com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_RESUME";

	// -----------------------------------------------------------------------------
	// Service Lifecycle Method
	// -----------------------------------------------------------------------------
	private CyouSYFramework framework;
	private DownloadThreadManager threadManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers reach the service only through startService intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The application must be an SYFrameworkApplication whose framework is a CyouSYFramework,
		// or these casts throw.
		framework = (CyouSYFramework) ((SYFrameworkApplication) getApplication()).getSYFramework();
		threadManager = framework.getDownloadThreadManager();
	}

	/**
	 * The work is done in onStart, which each startService request reaches; a null intent is
	 * ignored.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent != null) {

			// 获取请求过来的信息
			String action = intent.getAction();
			// A missing extra yields DOWNLOAD_NONE_ID, which the single-download branches reject,
			// so such an intent only stops the service.
			int downloadId = intent.getIntExtra("download_id", DownloadConstant.DOWNLOAD_NONE_ID);

			// 请求下载信息
			if (ACTION_DOWNLOAD_REQUEST.equals(action) && downloadId != DownloadConstant.DOWNLOAD_NONE_ID) {

				// 请求下载任务
				DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);
				// An ID that is not in the cache is dropped without notice.
				if (downloadModel != null) {
					threadManager.handleAddDownloadTask(downloadModel);
				}
			} else if (ACTION_DOWNLOAD_CANCEL.equals(action) && downloadId != DownloadConstant.DOWNLOAD_NONE_ID) {

				// 取消下载任务
				threadManager.handleCancelDownloadTask(downloadId);

				// The thread is cancelled first, and the message is posted only if the model is
				// still cached.
				DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);
				if (downloadModel != null) {
					Message msg = Message.obtain();
					msg.what = DownloadConstant.M_DOWNLOAD_CANCEL;
					msg.obj = downloadModel;
					framework.handleMessage(msg);
				}
			} else if (ACTION_DOWNLOAD_STOP.equals(action) && downloadId != DownloadConstant.DOWNLOAD_NONE_ID) {
				// 停止下载任务
				threadManager.handleStopDownloadTask(downloadId);

				DownloadModel downloadModel = framework.getDownloadCacheManager().getDownloadModel(downloadId);
				if (downloadModel != null) {
					Message msg = Message.obtain();
					msg.what = DownloadConstant.M_DOWNLOAD_STOP;
					msg.obj = downloadModel;
					framework.handleMessage(msg);
				}
			} else if (ACTION_DWONLOAD_CLOSE.equals(action)) {
				// 取消所有的下载任务
				threadManager.handleCancelAllTask();

			} else if (ACTION_DWONLOAD_WAITE.equals(action)) {
				// 取消所有的下载任务并改为等待状态

				List<DownloadModel> allDownloadList = framework.getDownloadCacheManager().getDownloadCacheList(2);
				// Models already in state 4 keep it; every other model in list 2 is marked 1
				// before all threads are cancelled, so it reads as waiting instead of running.
				for (DownloadModel downloadModel : allDownloadList) {
					if (downloadModel.getState() != 4) {
						downloadModel.setState(1);
					}
				}

				threadManager.handleCancelAllTask();

			} else if (ACTION_DWONLOAD_RESUME.equals(action)) {
				// Every running thread is cancelled before the cached models are queued again.
				threadManager.handleCancelAllTask();

				List<DownloadModel> allDownloadList = framework.getDownloadCacheManager().getDownloadCacheList(2);

				for (DownloadModel downloadModel : allDownloadList) {
					// Models in state 4 stay paused; all others go to the thread manager.
					if (downloadModel.getState() != 4) {
						threadManager.handleAddDownloadTask(downloadModel);
					}
				}
			}

			// 关闭一次Service
			stopSelf();

		} // end if(intent)
	}

}
