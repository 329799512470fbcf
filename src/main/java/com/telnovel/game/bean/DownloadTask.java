/*
 * Represents one video download whose state lives both in this object and in a DownloadProvider
 * row keyed by id. A static run slot, currentRunningTaskvid, lets one task run at a time:
 * startIfReady claims it under a shared lock, checks free storage, writes control RUNNING and
 * starts a VideoDownloadThread, while pause, the low-storage path and cancel give the slot back.
 * pause and resume call hasTaskNeedStart, which scans MainApplication.downloadingList and starts
 * the first waiting task when none is running. createFromVideo, createFormCursor and
 * buildContentValues convert between videos, database rows and tasks, and the control field drives
 * getStatus.
 */
package com.telnovel.game.bean;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.download.VideoDownloadThread;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 下载类
 */
public class DownloadTask {
	public static final String TAG = "VideoDownload";

	/**
	 * -1 means no database row yet; buildContentValues then omits _id, and pause and resume skip
	 * their row update.
	 */
	public long id = -1;

	//-1:不存在 0:等待下载  1:准备下载M3U8  2:解析M3U8文件  3;下载TS文件  4:完成(排序)  5:取消(排序)
	public int status;
	public final static int STATUS_READY_RUN = 0;
	public final static int STATUS_READY_DOWNLOAD_M3U8 = 1;
	public final static int STATUS_READY_PARSE_M3U8 = 2;
	public final static int STATUS_DOWNLOADING_TS = 3;
	public final static int STATUS_FINISHED = 4;
	public final static int STATUS_CANCELD = 5;

	//视频id
	public long videoId;
	//视频质量
	public int quality;
	//视频名称
	public String videoTitle;
	//视频背景图片
	public String videoImgUrl;

	//m3u8下载地址
	public String downloadUrl;
	//m3u8下载位置
	public String downloadLocalFilePath;
	//文件夹路径
	public String downloadLocalDirectoryPath;

	public int totalDuration;
	public long totalSize;
	public long downloadedSize;

	public long createTime;
	public long finishTime;

	// 就绪后加入
	public ArrayList<TSFile> tsMap;
	/**
	 * Used for every content-resolver call, for toasts and for deleting TS parts.
	 */
	private Context context;
	// 下载进度
	public int progressNumber;
	// 当前下载的任务在内存中的状态(注意此字段的含义!不等同于数据库状态)
	public boolean mHasActiveThread = false;
	// 0:等待 1:运行 2:暂停 3:取消 4:下载TS
	public int control;
	public int downloadedDuration;
	private boolean isSelectedState = false;

	/**
	 * videoId of the one task allowed to run, shared by all instances; -1 means the slot is free.
	 */
	public static long currentRunningTaskvid = -1;

	/**
	 * Lock held by startIfReady and executeCancelTask, so claiming and releasing the run slot in
	 * those two methods never interleave.
	 */
	private static Object object = new Object();

	public DownloadTask(Context context) {
		this.context = context;
	}

	//启动任务，已有任务在运行或存储空间不足时不启动
	public boolean startIfReady() {
		synchronized (object) {
			// Only a free slot (-1) admits this task; otherwise the caller gets false and this
			// task's control is left unchanged.
			if (currentRunningTaskvid != -1) {
				L.d(TAG, "申请运行,已有任务在运行,被拒绝" + DownloadTask.this.toString());
				return false;
			} else {
				currentRunningTaskvid = this.videoId;
				MainApplication.DOWNLOAD_STATUS = 1;
				L.d(TAG, "申请运行,运行执行" + DownloadTask.this.toString());
			}
			mHasActiveThread = true;
			control = DownloadProvider.CONTROL_RUNNING;
			//判断客户端可用空间
			long[] availArray = PhoneUtils.getSdCardTotalSize();
			// A null or one-element array skips the check and the download starts.
			if (availArray != null && availArray.length > 1 && availArray[1] < VideoDownloadManager.LOW_STORAGE_SIZE) {//判断客户端可用空间是否小于120M
				UIHelper.toastAsync(context, R.string.toast_low_storgae);
				L.d(TAG, "申请运行,存储空间不够,被拒绝" + DownloadTask.this.toString());
				// 没能开始：让出运行位
				currentRunningTaskvid = -1;
				MainApplication.DOWNLOAD_STATUS = 0;
				mHasActiveThread = false;
				// control was set to RUNNING above, so the row is moved to PAUSE here and the task
				// then counts as paused (getStatus 2), not waiting, in hasTaskNeedStart.
				if (control != DownloadProvider.CONTROL_PAUSE) {
					control = DownloadProvider.CONTROL_PAUSE;
					ContentValues values = new ContentValues();
					values.put("control", DownloadProvider.CONTROL_PAUSE);
					context.getContentResolver().update(getMyDownloadUri(), values, null, null);
				}
				return false;
			} else {
				// On success the row gets control RUNNING before the download thread starts, and
				// the thread is started while the lock is still held.
				ContentValues values = new ContentValues();
				values.put("control", control);
				context.getContentResolver().update(getMyDownloadUri(), values, null, null);
				//进行下载m3u8文件线程
				Thread threadReadWeb = new VideoDownloadThread(context, DownloadTask.this, VideoDownloadManager.getInstance(context).getListener());
				threadReadWeb.start();
				return true;
			}
		}
	}

	public Uri getMyDownloadUri() {
		// Appends id to the provider's content URI; with id still -1 the URI ends in -1.
		return ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, id);
	}

	public void updateFromCursor(Cursor cursor) {
		// Only _id is copied; every other field keeps its current value.
		id = cursor.getLong(cursor.getColumnIndex("_id"));

	}

	/**
	 * Status here is derived from control, not from the status field: ALLOW_RUN gives 0 (waiting),
	 * RUNNING 1, PAUSE 2, FINISHED 3, and any other control gives -1. hasTaskNeedStart, resume,
	 * pause and executeCancelTask all test these numbers.
	 */
	public int getStatus() {
		switch (control) {
		// 未运行中
			case DownloadProvider.CONTROL_ALLOW_RUN:
				return STATUS_READY_RUN;
			case DownloadProvider.CONTROL_RUNNING:
				return STATUS_READY_DOWNLOAD_M3U8;
			case DownloadProvider.CONTROL_PAUSE:
				return STATUS_READY_PARSE_M3U8;
			case DownloadProvider.CONTROL_FINISHED:
				return STATUS_DOWNLOADING_TS;
			default:
				return -1;

		}
	}

	public int getStatus2() {
		// Returns the stored status field, which createFromVideo, createFormCursor and
		// executeCancelTask set.
		return status;
	}

	public void refreshAllInfoToDB() {
		// Writes every column from buildContentValues, including _id when it is set.
		ContentValues values = DownloadTask.buildContentValues(DownloadTask.this);
		context.getContentResolver().update(getMyDownloadUri(), values, null, null);
	}

	public void refreshProgressToDB() {
		ContentValues values = new ContentValues();
		values.put("progress", progressNumber);
		values.put("total_size", totalSize);
		values.put("downloaded_size", downloadedSize);
		context.getContentResolver().update(getMyDownloadUri(), values, null, null);

	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		pause(true);
	}

	/**
	 * 暂停下载
	 * @param isCheckNeedStart 是否检查并启动等待中的任务
	 */
	public void pause(boolean isCheckNeedStart) {

		// Acts when control maps to 0, 1, 2 or -1; a FINISHED task (3) is left alone. control
		// becomes PAUSE first, so this task no longer counts as waiting or running.
		if (getStatus() <= 2) {
			control = DownloadProvider.CONTROL_PAUSE;
			// The slot is released only if this task holds it and has a live thread; pausing a
			// waiting task leaves another task's slot untouched.
			if (mHasActiveThread && currentRunningTaskvid == videoId) {
				mHasActiveThread = false;
				currentRunningTaskvid = -1; //需要清空
				MainApplication.DOWNLOAD_STATUS = 0;
			}
			// The slot is freed before this call so the chosen waiting task's startIfReady can
			// claim it.
			if (isCheckNeedStart) {
				hasTaskNeedStart();
			}
			if (id != -1) {
				ContentValues values = new ContentValues();
				values.put("control", DownloadProvider.CONTROL_PAUSE);
				context.getContentResolver().update(getMyDownloadUri(), values, null, null);
			}
		}
	}

	/**
	 * 判断是否有任务需要启动
	 */

	public void hasTaskNeedStart() {
		DownloadTask waitRunDownloadTask = null;
		DownloadTask runningTask = null;
		for (DownloadTask downloadTask : MainApplication.downloadingList) {
			// Picks the first task with status 0 in list order; for example with statuses [2, 0,
			// 0] the second task is chosen, and it is started only if no task reports 1.
			if (waitRunDownloadTask == null && downloadTask.getStatus() == 0) {
				waitRunDownloadTask = downloadTask;
			} else if (downloadTask.getStatus() == 1) {
				runningTask = downloadTask;
			}
		}
		//下载队列中没有正在运行的任务，但是有处于等待运行状态的任务，此刻启动之。
		if (runningTask == null && waitRunDownloadTask != null) {
			waitRunDownloadTask.startIfReady();
			L.d("发现可以运行的任务:" + waitRunDownloadTask.videoTitle);
		}
	}

	/**
	 * 继续启动下载的线程
	 */
	public void resume(Handler myHandler) {
		// Counts waiting and running tasks in downloadingList, which may include this task itself.
		int runningCount = 0;
		for (DownloadTask downloadTask : MainApplication.downloadingList) {
			int tmpTaskStatus = downloadTask.getStatus();
			if (tmpTaskStatus == 0 || tmpTaskStatus == 1) {
				runningCount++;
			}
		}
		// control is set to ALLOW_RUN before deciding, so this task is itself a waiting candidate
		// when hasTaskNeedStart scans the list.
		control = DownloadProvider.CONTROL_ALLOW_RUN;
		// With no waiting or running task this one goes straight to startIfReady, which writes its
		// own control to the row.
		if (runningCount == 0) {
			L.d("符合条件,跳过等待状态,直接开始运行");
			startIfReady();
		} else {
			hasTaskNeedStart();
			//更新数据库状态
			if (id != -1) {
				ContentValues values = new ContentValues();
				values.put("control", DownloadProvider.CONTROL_ALLOW_RUN);
				context.getContentResolver().update(getMyDownloadUri(), values, null, null);
			}
		}
	}

	/**
	 * 取消下载任务
	 * @param isStartNewThread 是否开启线程
	 */
	public void cancel(boolean isStartNewThread) {
		L.e("取消任务" + this.toString());
		// Removed from the list first so a later hasTaskNeedStart scan cannot pick this task
		// again.
		MainApplication.downloadingList.remove(DownloadTask.this);

		// true runs the slot release and cleanup on a new thread; false runs it on the caller's
		// thread.
		if (isStartNewThread) {
			new Thread() {
				@Override
				public void run() {
					executeCancelTask();
				}
			}.start();
		} else {
			executeCancelTask();
		}

	}

	private void executeCancelTask() {
		synchronized (object) {
			// Read before control becomes CANCEL, because getStatus derives from control.
			boolean running = getStatus() == 1 && currentRunningTaskvid == videoId;
			if (currentRunningTaskvid == videoId) {
				currentRunningTaskvid = -1;
			}
			control = DownloadProvider.CONTROL_CANCEL;
			//正在下载的线程，统统取消
			if (running) {
				mHasActiveThread = false;
				MainApplication.DOWNLOAD_STATUS = 0;
			} else {
				if (getStatus() != 1) {
					context.getContentResolver().delete(getMyDownloadUri(), null, null);
				}

				//删除下载m3u8，TS文件
				L.d(TAG, "删除M3U8文件" + downloadLocalFilePath + ";" + deleteFile(downloadLocalFilePath));

				if (tsMap != null) {
					// Deletion walks a copy, so clearing tsMap afterwards does not disturb the
					// loop.
					ArrayList<TSFile> tempMap = (ArrayList<TSFile>) tsMap.clone();
					L.d(TAG, "开始删除TS文件" + tempMap.toString());
					for (TSFile file : tempMap) {
						L.d(TAG, "删除TS文件" + file.localPath + ";" + file.delete(context));
					}
					tempMap.clear();
					if (tsMap != null) {
						tsMap.clear();
						tsMap = null;
					}
				} else {
					L.d(TAG, "不删除TS文件,tsMap为null");
				}

				// The directory is removed last because File.delete fails on a directory that
				// still holds files.
				L.d(TAG, "删除目录" + downloadLocalDirectoryPath + ";" + deleteFile(downloadLocalDirectoryPath));

				status = STATUS_CANCELD;
			}

		}
	}

	/**
	 * 取消下载任务
	 */
	public void cancel() {
		cancel(true);
	}

	/**
	 * 是否处于选中状态
	 */
	public boolean isSelectedState() {
		return isSelectedState;
	}

	public void setSelectedState(boolean isSelected) {
		this.isSelectedState = isSelected;
	}

	/**
	 * 删除文件或目录，路径为空时返回false
	 */
	private boolean deleteFile(String localPath) {
		if (TextUtils.isEmpty(localPath)) {
			return false;
		}

		File futureFile = new File(localPath);
		if (futureFile.exists()) {
			return futureFile.delete();
		}
		// A path that does not exist counts as deleted and returns true.
		return true;
	}

	/**
	 * 将所有ts文件信息写入数据库
	 */
	public void insertAllTSInfoToDB() {

		// Nothing is written when tsMap is null; each TSFile inserts its own row.
		if (tsMap != null) {
			for (TSFile tsFile : tsMap) {
				tsFile.insertIntoDB(context);

			}
		}
	}

	@Override
	public String toString() {
		return "DownloadTask{" + "id=" + id + ", status=" + status
				+ ", videoId=" + videoId + ", quality=" + quality
				+ ", videoTitle='" + videoTitle + '\'' + ", videoImgUrl='"
				+ videoImgUrl + '\'' + ", downloadUrl='" + downloadUrl + '\''
				+ ", downloadLocalFilePath='" + downloadLocalFilePath + '\''
				+ ", downloadLocalDirectoryPath='" + downloadLocalDirectoryPath
				+ '\'' + ", totalDuration=" + totalDuration + ", totalSize="
				+ totalSize + ", downloadedSize=" + downloadedSize
				+ ", createTime=" + createTime + ", finishTime=" + finishTime
				+ ", tsMap=" + tsMap + ", progressNumber=" + progressNumber
				+ ", mHasActiveThread=" + mHasActiveThread + ", control="
				+ control + ", downloadedDuration=" + downloadedDuration
				+ ", context=" + context + ", isSelectedState="
				+ isSelectedState + '}';
	}

	public static DownloadTask createFromVideo(Video video, Context context, M3u8 m3u8) {
		// m3u8 is dereferenced without a check, so it must be non-null whenever video is not.
		if (video == null) {
			return null;
		} else {
			DownloadTask task = new DownloadTask(context);
			task.videoId = video.id;
			// Local paths, sizes, id (-1) and control keep their defaults; createTime is the
			// current time in milliseconds.
			task.status = STATUS_READY_RUN;
			task.quality = m3u8.getQuality();
			task.videoTitle = video.name;
			task.videoImgUrl = video.img;
			task.downloadUrl = m3u8.getM3u8Url();

			task.createTime = new Date().getTime();
			task.progressNumber = 0;
			return task;
		}
	}

	/**
	 * 从DB游标中创建下载对象
	 * @param cursor 游标，为null时返回null
	 */
	public static DownloadTask createFormCursor(Cursor cursor, Context context) {
		if (cursor == null) {
			return null;
		} else {
			DownloadTask downloadTask = new DownloadTask(context);

			// The progress and directory path columns are not read, so progressNumber stays 0 and
			// downloadLocalDirectoryPath stays null.
			downloadTask.id = cursor.getLong(cursor.getColumnIndex("_id"));
			downloadTask.status = cursor.getInt(cursor.getColumnIndex("status"));
			downloadTask.videoId = cursor.getLong(cursor.getColumnIndex("video_id"));
			downloadTask.quality = cursor.getInt(cursor.getColumnIndex("quality"));
			downloadTask.videoTitle = cursor.getString(cursor.getColumnIndex("video_title"));

			downloadTask.videoImgUrl = cursor.getString(cursor.getColumnIndex("video_img_url"));
			downloadTask.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
			downloadTask.downloadLocalFilePath = cursor.getString(cursor.getColumnIndex("local_path"));

			downloadTask.totalDuration = cursor.getInt(cursor.getColumnIndex("total_duration"));
			downloadTask.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
			downloadTask.downloadedSize = cursor.getLong(cursor.getColumnIndex("downloaded_size"));

			downloadTask.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
			downloadTask.finishTime = cursor.getLong(cursor.getColumnIndex("finish_time"));

			downloadTask.control = cursor.getInt(cursor.getColumnIndex("control"));
			return downloadTask;

		}
	}

	public static ContentValues buildContentValues(DownloadTask downloadTask) {
		ContentValues values = new ContentValues();
		// _id is put only for a saved task (id 0 or more); downloadLocalDirectoryPath is never
		// written.
		if (downloadTask.id >= 0)
			values.put("_id", downloadTask.id);
		values.put("status", downloadTask.status);
		values.put("video_id", downloadTask.videoId);
		values.put("quality", downloadTask.quality);

		values.put("video_title", downloadTask.videoTitle);
		values.put("video_img_url", downloadTask.videoImgUrl);
		values.put("download_url", downloadTask.downloadUrl);
		values.put("local_path", downloadTask.downloadLocalFilePath);
		values.put("total_duration", downloadTask.totalDuration);

		values.put("total_size", downloadTask.totalSize);
		values.put("downloaded_size", downloadTask.downloadedSize);
		values.put("create_time", downloadTask.createTime);
		values.put("finish_time", downloadTask.finishTime);
		values.put("control", downloadTask.control);
		values.put("progress", downloadTask.progressNumber);
		return values;
	}

}
