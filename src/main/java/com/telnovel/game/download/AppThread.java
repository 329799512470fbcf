/*
 * Drives one app download and polls its row in the download provider. startDownload resumes,
 * restarts or enqueues the task, sets the bean to state 1, stores it, starts this thread and posts
 * event 10006. run then reads the row each second, copies it into the bean, and ends on success,
 * failure, a missing row or a pause not caused by waiting for network; each of these paths calls
 * AppThreadManager.completeTask to free the slot. stopDownload and cancelDownload are called from
 * other threads, and mForceStop hands a stop request to the poll loop.
 */
package com.telnovel.game.download;

import android.app.Application;
import android.database.Cursor;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.manager.EventManager;
import com.telnovel.game.mvp.model.Event;
import com.mozillaonline.providers.DownloadManager;

public class AppThread extends Thread {

    private static final int INTERVAL_MILLISECOND = 1000; // 轮询数据库间隔时间，单位毫秒

    /**
     * Set by success, error, pause and finish; run checks it before each poll.
     */
    private boolean mStop = false; // 线程结束标志
    /**
     * Volatile because stopDownload sets it on a caller's thread while the poll loop reads and
     * clears it.
     */
    private volatile boolean mForceStop = false; // 线程强制断开标志

    private AppBean mBean;
    private DownloadManager mDownloadManager;

    private AppManager mAppManager;
    private AppThreadManager mThreadManager;

    public AppThread(AppBean bean) {
        mBean = bean;

        Application app = MainApplication.getApp();
        mDownloadManager = new DownloadManager(app.getContentResolver(), app.getPackageName());

        mAppManager = AppManager.getInstance();
        mThreadManager = AppThreadManager.getInstance();
    }

    public AppBean getAppBean() {
        return mBean;
    }

    @Override
    public void run() {
        while (!mStop) {
            Cursor cursor = queryDb(mBean.getDownloadId());
            // queryDb returns null when no row matches the id, including an id of 0.
            if (cursor == null) { // downloadId为null或没有查到downloadId，直接finish()
                finish();
                break;
            }

            // Copies the row into the bean so the status switch and the stored bean see the latest
            // values.
            mBean.parserCursor(cursor);

            switch (mBean.getDownloadState()) {
                case DownloadManager.STATUS_PAUSED: // 暂停
                    pause();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL: // 成功
                    success();
                    break;
                case DownloadManager.STATUS_FAILED: // 失败
                    error();
                    break;
                default:
                    // A stop requested for a task waiting for network acts only once a poll sees a
                    // status other than paused, successful or failed, such as pending or running;
                    // stopDownload then pauses it through the provider.
                    if (mForceStop) {
                        stopDownload();
                        mForceStop = false;
                    }
                    break;
            }

            // Stored on every poll, so progress read from the row reaches AppManager even when the
            // state does not change.
            mAppManager.put(mBean);
            cursor.close();

            try {
                sleep(INTERVAL_MILLISECOND);
            } catch (InterruptedException e) { // 只有异常情况才走到这里
                finish();
                break;
            }
        }
    }

    // 开始下载，此方法在AppThreadManager中调用，run方法在此处start
    public void startDownload() {
        // An id of 0 means no task was added; downloadStatus stays 0 and the default branch
        // enqueues a new request.
        long downloadId = mBean.getDownloadId();
        int downloadStatus = 0;
        // 如果已经添加过下载任务就查询其状态以作相应处理，没有添加过直接执行下载添加
        if (downloadId != 0) {
            Cursor cursor = queryDb(downloadId);
            if (cursor != null) {
                // If the row is gone, downloadStatus stays 0 and a fresh request is enqueued as
                // well.
                downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
                cursor.close();
            }
        }

        switch (downloadStatus) {
            case DownloadManager.STATUS_PAUSED: // 如果任务被暂停
                mDownloadManager.resumeDownload(downloadId);
                break;
            case DownloadManager.STATUS_FAILED:  // 如果任务已经失败
            case DownloadManager.STATUS_SUCCESSFUL:  // 如果任务已经下载成功
                mDownloadManager.restartDownload(downloadId);
                break;
            case DownloadManager.STATUS_RUNNING: // 正在运行的任务先移除再重新添加
                // The running task is removed, then control falls into default, which enqueues
                // again and stores the new id in the bean.
                mDownloadManager.remove(downloadId);
                // fall through
            default:
                DownloadManager.Request request = AppDownloadRequestFactory.getAppRequest(mBean);
                // Without a request nothing can be enqueued; finish releases the slot, and the
                // thread is never started.
                if (request == null) {
                    finish();
                    return;
                }
                downloadId = mDownloadManager.enqueue(request);
                mBean.setDownloadId(downloadId);
                break;
        }

        mBean.setDownloadState(1);
        mAppManager.put(mBean);
        // Runs run() on the new thread; Thread.start throws if called twice, so startDownload may
        // succeed only once per AppThread.
        super.start();

        postEvent(10006, null);
    }

    public void waitDownload() {
        // Queued threads get state 64 and are not started; AppThreadManager.scheduleNextTask later
        // calls startDownload.
        mBean.setDownloadState(64);
        mAppManager.put(mBean);
        postEvent(10006, null);
    }

    public void cancelDownload() {
        long downloadId = mBean.getDownloadId();
        mDownloadManager.remove(downloadId);

        mBean.setAddTime(0L);
        mBean.setDownloadedSize(0L);
        // Resets the bean so it reads as not downloaded: state 32 when an update is pending,
        // otherwise 0.
        if (mBean.getNeedUpdate()) { // 如果有新版本，状态设置为更新
            mBean.setDownloadState(32);
        } else {
            mBean.setDownloadState(0);
        }

        mAppManager.put(mBean);
        postEvent(10006, null);
    }

    public void stopDownload() {
        long downloadId = mBean.getDownloadId();
        Cursor cursor = queryDb(downloadId);
        int downloadStatus = 0;
        // With no row, downloadStatus stays 0 and the default branch sets state 4.
        if (cursor != null) {
            downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
            cursor.close();
        }
        switch (downloadStatus) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                mBean.setDownloadState(1);
                mDownloadManager.pauseDownload(downloadId);
                break;
            default:
                // 等待网络而暂停的任务，交给轮询线程强制停止
                if (downloadStatus == DownloadManager.STATUS_PAUSED && mBean.getErrorReason() == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
                    mBean.setDownloadState(1);
                    mForceStop = true;
                } else {
                    // Any other status, including 0 from a missing row, becomes state 4.
                    mBean.setDownloadState(4);
                }
                break;
        }

        mAppManager.put(mBean);
        postEvent(10006, null);
    }

    private void success() {
        mThreadManager.completeTask(mBean);
        mStop = true;
        // Success and failure events carry the bean, unlike 10006, which carries none.
        postEvent(10005, mBean);
    }

    private void error() {
        mThreadManager.completeTask(mBean);
        mStop = true;
        postEvent(10007, mBean);
    }

    private void pause() {
        // 如果是等待网络而暂停则不处理
        if (mBean.getErrorReason() != DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
            mStop = true;
            mThreadManager.completeTask(mBean);
            postEvent(10006, null);
        }
    }

    private void finish() {
        mThreadManager.completeTask(mBean);

        mAppManager.put(mBean);

        postEvent(10006, null);
        mStop = true;
    }

    /**
     * Returns a cursor positioned on the first row, or null after closing an empty one; the caller
     * must close a non-null cursor.
     */
    private Cursor queryDb(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    private void postEvent(int eventType, AppBean appBean) {
        Event msg = new Event(eventType);
        msg.obj = appBean;
        EventManager.getInstance().postEvent(msg);
    }
}
