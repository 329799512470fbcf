/*
 * Runs one HTTP file download for a single model on its own thread, writing to the model's save
 * path and copying byte counts into the model as progress arrives. Progress, completion and
 * failure are reported by posting messages that carry the model to the framework's handler, and
 * completion is also reported to the thread manager. cancelDownlad and stopDownload may be called
 * from other threads; they share the aborted flag and the current request with run under the
 * object's lock. Once either has cleared the request, no failure is reported.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Application;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpFile;
import com.zenlanor.fz.syframework.net.OnProgressListener;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.shouyougame.bean.DownloadModel;

/**
 * 下载任务的实际承载线程<br>
 * 并且单独是一个对象<br>
 * 
 */
public class DownloadThread extends Thread implements OnProgressListener {

	private static final String LOG_TAG = DownloadThread.class.getName();

	// data
	private SYFramework framework;
	private DownloadThreadManager threadManager;
	/**
	 * Volatile because run reads it without the lock after publishing it, and cancel or stop clear
	 * it from another thread.
	 */
	private volatile HttpFile mAjax;
	private boolean mAborted;
	private DownloadModel downloadModel;

	public DownloadThread(Application application, DownloadThreadManager downloadThreadManager, DownloadModel model) {
		framework = ((SYFrameworkApplication) application).getSYFramework();
		threadManager = downloadThreadManager;
		downloadModel = model;
	}

	public DownloadModel getDownloadModel() {
		return downloadModel;
	}

	@Override
	public void run() {

		HttpFile ajax = new HttpFile(framework.getApplication());
		ajax.setUrl(downloadModel.getDownloadUrl());
		ajax.setSavePath(downloadModel.getSavePath());
		ajax.setOnProgressListener(this);

		// 24 hours in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
		ajax.setGetDataTimeout(1000 * 60 * 60 * 24);

		// If cancel or stop ran before this point, the thread exits without sending; otherwise the
		// request is published so that a later cancel or stop can reach it.
		synchronized (this) {
			if (mAborted) {
				return;
			}
			mAjax = ajax;
		}

		// Success needs both a true result and a last reported downloaded size equal to the total
		// size.
		if (ajax.send() && downloadModel.getdSize() == downloadModel.getfSize()) {
			Logger.d(LOG_TAG, "success");
			onSuccess();
		} else if (mAjax != null && !ajax.getCancel()) {
			Logger.d(LOG_TAG, "fail");
			onError();
		}
	}

	public void startDownload() {
		super.start();
	}

	public synchronized void cancelDownlad() {
		mAborted = true;
		if (mAjax != null) {
			mAjax.cancel();
			mAjax = null;
		}
	}

	public synchronized void stopDownload() {
		mAborted = true;
		if (mAjax != null) {
			mAjax.stop();
			mAjax = null;
		}
	}

	// ---------------------------------------------------------------------
	// 下载相关
	// ---------------------------------------------------------------------

	/**
	 * 下载中
	 */
	@Override
	public void onProgress(Response response, long downLoaded, long totalSize) {
		// The int casts keep sizes exactly only up to Integer.MAX_VALUE bytes.
		downloadModel.setdSize((int) downLoaded);
		downloadModel.setfSize((int) totalSize);

		// Progress is posted only while the request is still live, so callbacks after cancel or
		// stop are not reported.
		if (mAjax != null) {
			Message msg = Message.obtain();
			msg.what = DownloadConstant.M_DOWNLOAD_DOWNLOADING;
			msg.obj = downloadModel;
			framework.handleMessage(msg);
		}
	}

	/**
	 * 下载成功
	 */
	public void onSuccess() {

		Message msg = Message.obtain();
		msg.what = DownloadConstant.M_DOWNLOAD_COMPLETED;
		msg.obj = downloadModel;
		framework.handleMessage(msg);

		// Only success notifies the thread manager; onError posts its message alone.
		threadManager.handleCompleteDownloadTask(downloadModel.getDownloadId());
	}

	/**
	 * 下载失败
	 */
	public void onError() {

		Message msg = Message.obtain();
		msg.what = DownloadConstant.M_DOWNLOAD_FAIL;
		msg.obj = downloadModel;
		framework.handleMessage(msg);
	}
}
