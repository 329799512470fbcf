/*
 * Service that, on each start request, scans the download provider on one worker thread. For each
 * non-cancelled row whose videoId is not yet in MainApplication.downloadingList, it builds a
 * DownloadTask, attaches that task's segment rows from the sub-download provider and adds it to
 * the list. A start check follows each added task that is neither paused nor finished, and runs
 * once more after the scan. Binding is refused, so the service works only through startService.
 */
package com.telnovel.game.download;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.util.L;

import java.util.ArrayList;

/**
 * 下载入口 根据数据库状态下载视频
 */

public class VideoDownloadService extends Service {
    private final static  String TAG = "VideoDownloadService";

    /**
     * Holds the shared list object from MainApplication, so tasks added here are seen by the other
     * download classes.
     */
    private ArrayList<DownloadTask> downloads = MainApplication.downloadingList;

    private UpdateThread updateThread;


    
    @Override
    public IBinder onBind(Intent intent) {
        L.d(TAG, "VideoDownloadService onBind!");
        throw new UnsupportedOperationException("Can't bind to Download Manager Service");
    }
    

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        L.d(TAG, "onStart");
        // Each start request triggers a rescan unless one is already running.
        updateFromProvider();
    }

    private void updateFromProvider(){
        // Synchronized so two start requests cannot create two scan threads. updateThread is
        // cleared at the end of a scan whose cursor was non-null, which lets the next start
        // rescan.
        synchronized (this){
            if (updateThread == null) {
                updateThread = new UpdateThread();
                updateThread.start();
            }
        }
    }
    
    
    /**
     * 从数据库中查出TSFiles填入DownloadTask
     */
    private void queryTSInfoFromDB(DownloadTask t){
        // Segment rows are matched on pid equal to the task's database id and ordered by _id.
        Cursor cursor =getContentResolver().
        		query(
        				SubDownloadProvider.CONTENT_URI, 
        				null, 
        				"pid=?", 
        				new String[]{"" + t.id}, 
        				"_id");
        for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        	TSFile currTS = TSFile.createFromCursor(cursor);
        	if(t.tsMap == null)
        		t.tsMap = new ArrayList<TSFile>();
        	t.tsMap.add(currTS);
        }
        cursor.close();
    }
    
    private void hasTaskNeedStart() {
        //遍历一次找到当前正在运行的任务和准备启动的任务
        DownloadTask firstWaittingTask = null;
        DownloadTask currentRunningTask = null;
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
    	downloads.add(task);
    	
    	L.e(TAG, "同步下载任务到内存" + downloads.size() + ":" + task.toString());
    	
    	if(task.control != DownloadProvider.CONTROL_PAUSE && task.control != DownloadProvider.CONTROL_FINISHED)
    	    hasTaskNeedStart();
    }
    
    
    private class UpdateThread extends Thread {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Cursor cursor = VideoDownloadService.this.getContentResolver().query(DownloadProvider.CONTENT_URI, null, null, null, null);
            if(cursor != null) {
                int videoIdColumnId = cursor.getColumnIndexOrThrow("video_id");
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Any in-memory task with the same videoId causes the row to be skipped.
                    long videoId = cursor.getLong(videoIdColumnId);
                    DownloadTask downloadTask = null;
                    for(DownloadTask task : downloads) {
                        if(task.videoId == videoId) {
                            downloadTask = task;
                        }
                    }
                    // Unlike VideoDownloadLocalDBScanTask, this reads and adds to the shared list
                    // directly on the worker thread.
                    if(downloadTask == null && cursor.getInt(cursor.getColumnIndex("control")) != DownloadProvider.CONTROL_CANCEL){//new record
                        DownloadTask t = DownloadTask.createFormCursor(cursor, getApplicationContext());
                    	queryTSInfoFromDB(t);
                    	loadNewTask(t);
                    }
                }
                cursor.close();
                // A final check after all rows covers waiting tasks that were already in memory.
                hasTaskNeedStart();
                updateThread = null;
            }
        }
        
    }
}
