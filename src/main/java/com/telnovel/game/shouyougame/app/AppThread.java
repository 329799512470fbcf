/*
 * Tracks one app download by polling the DownloadManager. startDownload chooses between resume,
 * restart or a fresh enqueue from the download's current status, marks the model pending, saves it
 * and starts the thread. run then queries the download every 700 ms, copies the row into the model
 * and saves it through AppManager. On success, failure, a pause not caused by the network, or a
 * missing row, it posts a framework message, hands the model to AppThreadManager and ends the
 * loop. stopDownload, cancelDownlad and waitDownload change the model's state, and the forceStop
 * flag carries a deferred pause into the loop.
 */
package com.telnovel.game.shouyougame.app;

import android.app.Application;
import android.database.Cursor;
import android.os.Message;

import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.GlobalMessage;
import com.telnovel.game.util.L;
import com.mozillaonline.providers.DownloadManager;

/**
 * <p>
 * business：app线程控制<br/> 
 * data：维护下载AppModel<br/> 
 * 一个App下载的线程维护
 * </p>
 */
public class AppThread extends Thread {

    private static final String TAG = "AppThread";
    private AppModel mAppModel;
    private CyouSYFramework mFramework;
    private DownloadManager mDownloadManager;
    private AppThreadManager mThreadManager;
    private AppManager mAppManager;
    /**
     * Set by the finishing handlers. The loop checks it only after its sleep, so one more 700 ms
     * pause follows the final poll.
     */
    private boolean mStop = false;
    /**
     * Set by stopDownload when the download is paused while waiting for the network. The loop acts
     * on it only in its default branch, once the status has moved to pending or running. Being
     * volatile, a value written by another thread is seen by the loop.
     */
    private volatile boolean forceStop = false;
    private static final int INTERVAL_MILLISECOND = 700;

    public AppThread(Application application, AppThreadManager appDownloadManager,
                     AppModel downloadModel) {
        this.mFramework = ((MainApplication) application).getCyouSYFramework();
        this.mThreadManager = appDownloadManager;
        this.mAppModel = downloadModel;
        mDownloadManager = new DownloadManager(application.getContentResolver(),
                application.getPackageName());
        mAppManager = new AppManager(application);
    }

    public AppModel getDownloadModel() {
        return mAppModel;
    }

    /**
     * <p>
     * Discription:每一个线程维护一个APPmodel <br />
     * 每INTERVAL_MILLISECOND检查一次
     * </p>
     * 
     * @see java.lang.Thread#run()
     */
    public void run() {
        while (!mStop) {
            // query returns null when no download row has this id; otherwise the cursor is already
            // on its row.
            Cursor cursor = this.query(mAppModel.getDownloadId());
            if (cursor != null) {
                mAppModel.parserCursor(cursor);
                // Each poll writes the refreshed model to both the cache and the table, so the
                // stored progress trails the real download by at most one interval.
                mAppManager.addApp(mAppModel);
                switch (mAppModel.getDownloadState()) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        onSuccess();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        onError();
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        onPause();
                        break;

                    // Pending and running states land here. A deferred pause is carried out at
                    // this point by calling stopDownload, and the flag is then cleared so it runs
                    // only once.
                    default:
                        if (forceStop) {
                            stopDownload();
                            forceStop = false;
                        }
                        break;
                }
                // The cursor is closed only after the handlers run, because parserCursor has
                // already copied the row.
                cursor.close();
            } else {
                onFinishThread();
            }
            try {
                Thread.sleep(INTERVAL_MILLISECOND);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * 
     * <p>
     * Discription:开始下载 <br />
     * 根据AppModel
     * </p>
     */
    public void startDownload() {
        Cursor cursor;
        long downloadId = mAppModel.getDownloadId();
        // status stays 0 when the model has no download id or no row is found, and that leads to a
        // fresh enqueue in the last branch.
        int status = 0;
        if (downloadId != 0) {
            cursor = this.query(downloadId);
            if (cursor != null) {
                status = cursor.getInt(cursor.getColumnIndex("status"));
                cursor.close();
            }
        }
        if (status == DownloadManager.STATUS_PAUSED) {
            this.mDownloadManager.resumeDownload(downloadId);
            L.d(TAG, "resumDownload:" + downloadId);
        } else if (status == DownloadManager.STATUS_FAILED
                   || status == DownloadManager.STATUS_SUCCESSFUL) {
            // A failed or finished download is restarted under the same id rather than enqueued
            // again.
            this.mDownloadManager.restartDownload(downloadId);
            L.d(TAG, "restartDownload:" + downloadId);
        } else {
            // A running download is removed and enqueued again with a new id, which then replaces
            // the stored id.
            if (status == DownloadManager.STATUS_RUNNING) {
            	this.mDownloadManager.remove(downloadId);
			}
            DownloadManager.Request request = AppDownloadRequestFactory.getAppRequest(mFramework.getApplication(),
                    mAppModel);
            if (request == null) {
                // With no request the thread is never started, yet AppThreadManager is still told
                // the task is complete.
                onFinishThread();
                return;
            }
            downloadId = this.mDownloadManager.enqueue(request);
            mAppModel.setDownloadId(downloadId);
            L.d(TAG, "startDownload:" + downloadId);
        }
        // prepare start thread
        mAppModel.setDownloadState(DownloadManager.STATUS_PENDING);
        mAppManager.addApp(mAppModel);
        // Thread.start throws IllegalThreadStateException on a second call, so each AppThread can
        // run startDownload only once.
        super.start();
    }

    /**
     * <p>
     * Discription:暂停下载 <br />
     * </p>
     */
    public void stopDownload() {
        long downloadId = mAppModel.getDownloadId();
        L.d(TAG, "stopDownload:" + downloadId);
        Cursor cursor = this.query(downloadId);
        int status = 0;

        if (cursor != null) {
            status = cursor.getInt(cursor.getColumnIndex("status"));
            cursor.close();
        }

        // A pending or running download is paused in the manager, and the model is marked pending
        // until the next poll reads the real status.
        if (status == DownloadManager.STATUS_PENDING
            || status == DownloadManager.STATUS_RUNNING) {
            mAppModel.setDownloadState(DownloadManager.STATUS_PENDING);
            mDownloadManager.pauseDownload(downloadId);
        } else if (status == DownloadManager.STATUS_PAUSED
                   && mAppModel.getErrorReason() == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
            mAppModel.setDownloadState(DownloadManager.STATUS_PENDING);
            forceStop = true;
        } else {
            // In every other case, including a missing row, only the model is marked paused and
            // the manager is not called.
            mAppModel.setDownloadState(DownloadManager.STATUS_PAUSED);
        }
        mAppManager.addApp(mAppModel);
    }

    /**
     * <p>
     * Discription:取消下载 <br />
     * 清空增加时间,下载大小 <br/>
     * </p>
     */
    public void cancelDownlad() {
        long downloadId = mAppModel.getDownloadId();
        L.i(TAG, "cancelDownlad:" + downloadId);
        this.mDownloadManager.remove(downloadId);
        // After the download is removed, the model in the cache for this package is reset, not
        // mAppModel. The cached model gets state 32 if it still needs an update, otherwise 0, and
        // its add time and downloaded size go back to 0.
        AppModel appModel = mAppManager.getAppByPackage(mAppModel.getPackageName());
        if (appModel != null) {
            appModel.setAddTime(0);
            appModel.setDownloadedSize(0);
            if (appModel.isNeedUpdate()) {
                appModel.setDownloadState(32);
            } else {
                appModel.setDownloadState(0);
            }
            mAppManager.addApp(appModel);
        }
    }

    /**
     * 
     * <p>
     * Discription:<br />
     * download thread wait for download
     * </p>
     */
    public void waitDownload() {
        // Marks the model with state 64, saves it, and posts a refresh message. The thread is not
        // started here.
        mAppModel.setDownloadState(64);
        mAppManager.addApp(mAppModel);

        Message msg = new Message();
        msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
        mFramework.handleMessage(msg);
    }

    /**
     * <p>
     * Discription:on Success download,send message <br />
     * </p>
     * 
     */
    public void onSuccess() {
        L.d(TAG, "onSuccess" + mAppModel.getDownloadId());
        // The message carries the model for the framework's handlers. AppThreadManager is then
        // told the task is complete, and the loop stops after its current sleep.
        Message msg = Message.obtain();
        msg.what = GlobalMessage.MSG_DOWNLOAD_SUCCESS;
        msg.obj = mAppModel;
        mFramework.handleMessage(msg);
        mThreadManager.handleCompleteDownloadTask(mAppModel);
        mStop = true;
    }

    /**
     * 
     * <p>
     * Discription: onError,then send message
     * </p>
     * 
     */
    public void onError() {
        L.d(TAG, "onError:" + mAppModel);
        // Follows the same order as onSuccess but posts the failure message.
        Message msg = Message.obtain();
        msg.what = GlobalMessage.MSG_DOWNLOAD_FAIL;
        msg.obj = mAppModel;
        mFramework.handleMessage(msg);

        mThreadManager.handleCompleteDownloadTask(mAppModel);
        mStop = true;

    }

    /**
     * 
     * <p>
     * Discription:onPause,then send message
     * </p>
     * 
     */
    public void onPause() {
        L.d(TAG, "onPause:" + mAppModel.getDownloadId() + " : reason:"
            + mAppModel.getErrorReason());
        // A pause caused by waiting for the network keeps the loop polling so the download can
        // continue. Any other pause reason ends the thread and sends only a refresh message,
        // without the model.
        if (mAppModel.getErrorReason() != DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
            mStop = true;
            mThreadManager.handleCompleteDownloadTask(mAppModel);
            Message msg = Message.obtain();
            msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
            mFramework.handleMessage(msg);
        }
    }

    /**
     * 
     * <p>
     * Discription: no download data, finish the thread<br />
     * </p>
     * 
     */
    private void onFinishThread() {
        // Used when the download row has disappeared or no request could be built. It sends a
        // refresh message, releases the task in AppThreadManager and stops the loop.
        Message msg = Message.obtain();
        msg.what = GlobalMessage.MSG_DOWNLOAD_REFRESH;
        mFramework.handleMessage(msg);
        mThreadManager.handleCompleteDownloadTask(mAppModel);
        mStop = true;
    }

    /**
     * <p>
     * Discription:query download status from DownloadManager <br />
     * </p>
     */
    private Cursor query(long id) {
        // The query filters on one download id. An empty result is closed here and returned as
        // null, so callers only have to check for null.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = this.mDownloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

}
