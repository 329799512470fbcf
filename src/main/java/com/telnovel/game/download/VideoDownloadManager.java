/*
 * Single entry point for queuing video downloads and for pausing or resuming them in bulk. A new
 * task is checked against MainApplication.downloadingList by videoId, appended to that shared list
 * and stored in the download provider. The static hasTaskNeedStart then starts the first waiting
 * task when none is running. The bulk methods act on in-memory task status codes, while
 * pauseAllTaskInDB changes only the stored control column.
 */
package com.telnovel.game.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

public class VideoDownloadManager {
    private Context context;
    private Uri baseUri;
    private ContentResolver resolver;
    /**
     * 120 MiB: 1024 * 1024 * 120 = 125,829,120 bytes.
     */
    public final static long LOW_STORAGE_SIZE = 1024 * 1024 * 120;
    
    private VideoDownloadStatusListener mListener;

    public void setVideoDownloadStatusListener(VideoDownloadStatusListener listener) {
        mListener = listener;
    }

    public VideoDownloadStatusListener getListener() {
        return mListener;
    }

    public interface VideoDownloadStatusListener{
        void onTaskProgress(DownloadTask task);
    }

    private VideoDownloadManager(Context context){
        baseUri = DownloadProvider.CONTENT_URI;
        this.context = context;
        resolver = context.getContentResolver();
    }
    
    /**
     * Returns the new row id, or -1 when the video is already listed, storage is low, or the
     * insert gives no URI. On low storage the task is marked paused but is neither listed nor
     * stored.
     */
    private long addDownloadTask(DownloadTask dt ,boolean isContinue){
        long id = -1l;
        final ArrayList<DownloadTask> downloads=MainApplication.downloadingList;
        for(DownloadTask task : downloads) {
            if(task.videoId == dt.videoId)
                return id;
        }
        
        long[] sdcardSize = PhoneUtils.getSdCardTotalSize();
        // Low storage is judged on the second value from PhoneUtils.getSdCardTotalSize; a null or
        // shorter array skips the check.
        if(null != sdcardSize && sdcardSize.length > 1 && sdcardSize[1] < LOW_STORAGE_SIZE){
            UIHelper.toast(context, R.string.toast_low_storgae);
            dt.control = DownloadProvider.CONTROL_PAUSE;
        }else{
            // The task is listed before its row exists, so dt.id is set only after the insert. The
            // id is the last segment of the returned URI, so a URI ending in 42 gives 42.
            downloads.add(dt);
            ContentValues values = DownloadTask.buildContentValues(dt);
            Uri uri = resolver.insert(baseUri, values);
            id = uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
            dt.id = id;
            // With isContinue false, the task waits in the list until a later start check picks it
            // up.
            if(isContinue) {
                UIHelper.toast(context, "开始下载当前视频...");
                hasTaskNeedStart();
            }
        }
        return id;
    }
    
    
    public void addVideoDownloadTask(Video video){
    }
    
    
    /**
     * m3u8下載
     */
    public void addVideoDownloadTask(Video video, M3u8 needDownloadM3U8 , boolean isContinue){
        DownloadTask dt = DownloadTask.createFromVideo(video, context, needDownloadM3U8);
        addDownloadTask(dt , isContinue);
    }
    
    
    /**
     * 暂停所有任务
     */

    public void pauseAll() {
    	final ArrayList<DownloadTask> downloads = MainApplication.downloadingList;
    	for (DownloadTask downloadTask : downloads) {
    		// Status below 2 means 0 or 1, the waiting and running codes that hasTaskNeedStart
    		// uses.
    		if (downloadTask.getStatus() < 2) {
    			downloadTask.pause(false);
    		}
    	}
    	L.d("已暂停所有任务");
    }
    
    public void resumeAll(){
    	final ArrayList<DownloadTask>downloads=MainApplication.downloadingList;
    	for(DownloadTask downloadTask :downloads){
    		// Tasks with status 0 or 2 are resumed, each with a new Handler bound to the calling
    		// thread's Looper, so this must run on a thread that has one, such as the main thread.
    		if(downloadTask.getStatus()==2
    			||downloadTask.getStatus()==0){
    			downloadTask.resume(new Handler());
    		}
    	}
    }
    
    public boolean isRunningDownLoadTask(){
    	final ArrayList<DownloadTask>downloads=MainApplication.downloadingList;
    	for(DownloadTask dt : downloads){
    		if(dt.getStatus() < 2){
    			return true;
    		}
    	}
		return false;
    }
    
    /**
     * 是否存在下载队列。
     */
    public boolean isDownLoadTask(){
    	final ArrayList<DownloadTask>downloads=MainApplication.downloadingList;
    	for (DownloadTask dt : downloads) {
    	    int status = dt.getStatus();
    		// Any task with status 0, 1 or 2 counts as queued, whereas isRunningDownLoadTask
    		// counts only 0 and 1.
    		if (status < 3) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * 暂停已存在的下载队列
     */
    public void pauseAllTaskInDB(){
    	ContentValues cv=new ContentValues();
    	cv.put("control", DownloadProvider.CONTROL_PAUSE);
    	// Only the stored control value changes; in-memory tasks keep their status. Rows whose
    	// control is 4 are left as they are.
    	context.getContentResolver().update(DownloadProvider.CONTENT_URI, cv, 
    	            "control!=? ", new String[]{"4"});
    	L.d("数据库中所有任务状态置为暂停");
    }
    /**
     * 获取单例对象
     */
    private static VideoDownloadManager dm=null;
    /**
     * The Context from the first call is kept for the life of the process, and later arguments are
     * ignored.
     */
    public static VideoDownloadManager getInstance(Context context){
        if(dm==null){
            dm=new VideoDownloadManager(context);
        }
        return dm;
    }

    
    /**
     * Static so that addDownloadTask and other classes run the same check: a task counts as
     * waiting when its status is 0 and as running when it is 1.
     */
    public static void hasTaskNeedStart() {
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
}
