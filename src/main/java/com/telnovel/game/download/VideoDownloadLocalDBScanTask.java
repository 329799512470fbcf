/*
 * Rebuilds in-memory download tasks from the download provider in two phases. On this background
 * thread, run builds a DownloadTask for each non-cancelled row and fills its segment list from the
 * sub-download provider. A Runnable posted to the main looper then merges those tasks by videoId
 * and checks for a task to start. loadNewTask and hasTaskNeedStart are called only from that
 * Runnable.
 */
package com.telnovel.game.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.util.L;

import java.util.ArrayList;

/**
 * Loads download rows that have no in-memory task into MainApplication.downloadingList, then
 * starts the first waiting task if none is running. The list is touched on the main thread only.
 */
public class VideoDownloadLocalDBScanTask extends Thread {
    private static final String TAG = "VideoDownloadLocalDBScanTask";
    
    private final Context mContext;
    
    public VideoDownloadLocalDBScanTask(Context context) {
        mContext = context;
    }
    
    @Override
    public void run() {
        L.i(TAG, "start[" + android.os.Process.myPid() + ", " + android.os.Process.myTid() + ", " + android.os.Process.myUid());
        // Background priority keeps the provider queries from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        
        Cursor cursor = mContext.getContentResolver().query(DownloadProvider.CONTENT_URI, null, null, null, null);
        if(cursor != null) {
            int videoIdColumnId = cursor.getColumnIndexOrThrow("video_id");
            // Rows are read here; the shared list, which the UI thread adds to, pauses and resumes,
            // is matched and filled only on the main thread.
            final ArrayList<DownloadTask> loaded = new ArrayList<DownloadTask>();
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Cancelled rows are skipped. Paused and finished rows are still loaded, but
                // loadNewTask does not trigger a start for them.
                if(cursor.getInt(cursor.getColumnIndex("control")) != DownloadProvider.CONTROL_CANCEL){
                    DownloadTask t = DownloadTask.createFormCursor(cursor, mContext);
                    // Segments are attached before the hand-off, so a task is complete by the time
                    // it reaches the shared list.
                    queryTSInfoFromDB(t);
                    loaded.add(t);
                }
            }
            cursor.close();
            
            // If the provider returns a null cursor, nothing is posted and no start check runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DownloadTask> downloads = MainApplication.downloadingList;
                    for(DownloadTask t : loaded) {
                        DownloadTask downloadTask = null;
                        for(DownloadTask task : downloads) {
                            // Matching compares videoId only; the database id plays no part.
                            if(task.videoId == t.videoId) {
                                downloadTask = task;
                                break;
                            }
                        }
                        // Rows whose videoId is already in memory are not loaded.
                        if(downloadTask == null){//new record
                            loadNewTask(t);
                        }
                    }
                    // This check runs even when nothing new was added, so a scan can also start a
                    // waiting task that was already in memory.
                    hasTaskNeedStart();
                }
            });
        }
        
        L.i(TAG, "end");
    }
    
    
    /**
     * 从数据库中查出TSFiles填入DownloadTask
     */
    private void queryTSInfoFromDB(DownloadTask t){
        // Segments belong to a task through the pid column, which equals the task's database id.
        // They come back sorted by _id, so tsMap keeps the order in which they were stored.
        Cursor cursor = mContext.getContentResolver().
                query(
                        SubDownloadProvider.CONTENT_URI, 
                        null, 
                        "pid=?", 
                        new String[]{"" + t.id}, 
                        "_id");
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TSFile currTS = TSFile.createFromCursor(cursor);
            // The list is created only when a row exists; a task with no segment rows keeps
            // whatever tsMap createFormCursor gave it.
            if(t.tsMap == null) {
                t.tsMap = new ArrayList<TSFile>();
            }
            t.tsMap.add(currTS);
        }
        cursor.close();
    }
    
    /**
     * Status 0 counts as waiting and 1 as running, and at most one task is started per call. For
     * statuses [2, 0, 0] the first 0 is started; for [0, 1] nothing is, because a running task was
     * seen.
     */
    private void hasTaskNeedStart() {
        
        //遍历一次找到当前正在运行的任务和准备启动的任务
        DownloadTask firstWaittingTask = null;
        DownloadTask currentRunningTask = null;
        
        final ArrayList<DownloadTask> downloads = MainApplication.downloadingList;
        for (DownloadTask downloadTask : downloads) {
            if (firstWaittingTask == null && downloadTask.getStatus() == 0) {
                firstWaittingTask = downloadTask;
            } else if (downloadTask.getStatus() == 1) {
                currentRunningTask = downloadTask;
            }
        }
        
        if (currentRunningTask == null && firstWaittingTask != null) {
            firstWaittingTask.startIfReady();
        }
    }
    
    private void loadNewTask(DownloadTask task) {
        final ArrayList<DownloadTask> downloads = MainApplication.downloadingList;
        downloads.add(task);
        
        L.e(TAG, "同步下载任务到内存" + downloads.size() + ":" + task.toString());
        if(task.control != DownloadProvider.CONTROL_PAUSE && task.control != DownloadProvider.CONTROL_FINISHED)
            hasTaskNeedStart();
    }
}
