/*
 * Downloads one HLS video on a background thread: it fetches the playlist, parses its segment
 * list, then downloads each segment in order while updating progress and the database. run()
 * resumes at the stage stored in task.status, so an interrupted task skips the stages it already
 * finished. Each stage checks that the static DownloadTask.currentRunningTaskvid still equals this
 * task's videoId and stops otherwise. Pause and cancel requests arrive through task.control, which
 * the byte-copy loop polls, and surface as private exceptions. finish() clears the global running
 * state and asks VideoDownloadManager to start the next task.
 */
package com.telnovel.game.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.telnovel.game.MainApplication;
import com.telnovel.game.OfflineManagementActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 在这里执行下载动作
 */
public class VideoDownloadThread extends Thread{

	private static final String TAG = "VideoDownloadThread";

	private DownloadTask task;
	private VideoDownloadManager.VideoDownloadStatusListener mListener;
	private Context context;
	private DefaultHttpClient client;

	/**
	 * Estimated bytes per unit of totalDuration, used to guess the task's total size before it is
	 * known; after each finished segment it is replaced by the measured rate.
	 */
	private long per = 104448L;

	public VideoDownloadThread(Context context, DownloadTask task,
			VideoDownloadManager.VideoDownloadStatusListener videoDownloadStatusListener) {
		// Naming the thread after the videoId tells one task's thread from another's.
		super(TAG + task.videoId);

		this.context = context;
		this.task = task;
		this.mListener = videoDownloadStatusListener;
	}

	@Override
	public void run() {
		// If another task has become current, quit at once without calling finish(), so the other
		// task's global state is left alone.
		if (!checkCurrentTaskIsCorrect()) {
			return;
		}

		task.mHasActiveThread = true;

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		File m3u8File = null;
		// Cases fall through on purpose: a task starting at the playlist stage continues into
		// parsing and then into the segment download below, and a task resumed at a later stage
		// starts there.
		switch (task.status) {
		case DownloadTask.STATUS_READY_RUN:
			task.control = DownloadProvider.CONTROL_RUNNING;
		case DownloadTask.STATUS_READY_DOWNLOAD_M3U8:
			task.control = DownloadProvider.CONTROL_RUNNING;
			// 下载m3u8
			m3u8File = VideoDownloadHelper.downloadM3U8File(task.downloadUrl);
			L.e(TAG, "m3u8文件下载完成");
			// A missing playlist pauses the task and releases the running slot before the user is
			// told.
			if (m3u8File == null || !m3u8File.exists()) {
				task.pause();
				finish();
				toastFail();

				L.d(TAG, "-------------M3U8文件下载失败" + task.toString());
				return;
			}
			// Storing the local path and the new status lets a restarted thread resume at the
			// parse stage.
			task.downloadLocalFilePath = m3u8File.getAbsolutePath();
			task.downloadLocalDirectoryPath = m3u8File.getParent();
			task.status = DownloadTask.STATUS_READY_PARSE_M3U8;
			task.refreshAllInfoToDB();
			L.d(TAG, "-------------M3U8文件下载成功" + task.downloadUrl + "->" + task.downloadLocalFilePath);

			if (!checkCurrentTaskIsCorrect()) {
				return;
			}
		case DownloadTask.STATUS_READY_PARSE_M3U8:
			// 更新状态,解析ts文件
			task.control = DownloadProvider.CONTROL_RUNNING;

			// Reached directly when resuming at the parse stage, in which case the playlist is
			// reopened from the stored path.
			if (m3u8File == null) {
				m3u8File = new File(task.downloadLocalFilePath);
			}
			if (!m3u8File.exists()) {
				task.pause();
				finish();

				L.d(TAG, "-------------M3U8文件不存在,任务暂停" + task.toString());
				return;
			}

			if (!parseTSInfo(m3u8File)) {
				task.pause();
				finish();

				L.d(TAG, "-------------TS信息解析失败" + task.toString());
				toastFail();
				return;
			}

			// 估算大小
			task.totalSize = task.totalDuration * per;
			L.e("估计大小为:" + task.totalSize + "=" + task.totalDuration + "*" + per);
			// The size estimate is totalDuration times per; for example, a totalDuration of 600 at
			// the starting rate gives 600 * 104448 = 62,668,800 bytes.
			task.status = DownloadTask.STATUS_DOWNLOADING_TS;
			task.refreshAllInfoToDB();
			task.insertAllTSInfoToDB();
			L.d(TAG, "-------------TS信息入库完成" + task.toString());

			if (!checkCurrentTaskIsCorrect()) {
				return;
			}
			break;
		case DownloadTask.STATUS_DOWNLOADING_TS:
			break;
		// Finished, cancelled or unknown statuses do nothing.
		default:
			return;
		}

		// 从数据库加载TS列表
		task.control = DownloadProvider.CONTROL_RUNNING;
		// When resuming, the segment list is rebuilt from the rows whose pid is this task's id.
		if (task.tsMap == null || task.tsMap.size() == 0) {
			if (task.tsMap == null) {
				task.tsMap = new ArrayList<TSFile>();
			}
			Cursor cursor = context.getContentResolver().query(SubDownloadProvider.CONTENT_URI,
					null, "pid=?",
					new String[]{"" + task.id}, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				task.tsMap.add(TSFile.createFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		L.d(TAG, "-------------TS地址已分析入库,开始下载TS");

		// 依次下载ts文件
		if (!checkCurrentTaskIsCorrect()) {
			return;
		}
		L.e(TAG, "即将开始依次下载TS文件");

		client = new DefaultHttpClient();
		final State state = new State();
		ArrayList<TSFile> tsList = task.tsMap;
		// An empty segment list ends run() without calling finish().
		if (tsList != null && tsList.size() > 0) {
			// Holds the outcome of the last segment handled; SUCCESS after the loop means every
			// segment was done or skipped.
			int endStatus = -1; //1:暂停,2:取消,3:错误,0:成功

			final int SUCCESS = 0;
			final int PAUSE = 1;
			final int CANCEL = 2;
			final int ERROR = 3;

			// Segments already marked finished are skipped, which makes a resumed task continue
			// where it stopped.
			for (TSFile tsfile : tsList) {
				//开始下载tsfile
				if (tsfile.status == TSFile.STATUS_FINISHED) {
					L.d(TAG, "下载跳过" + tsfile.localPath);
					endStatus = SUCCESS;
					continue;
				} else {
					tsfile.status = TSFile.STATUS_RUNNING;
				}

				L.d(TAG, "TSFile download start! " + tsfile.toString());
				// State carries the current segment's url and local path into executeDownloadFile
				// and brings back its byte count.
				state.updateFromTSFile(tsfile);

				try {
					executeDownloadFile(client, state, tsfile);
				} catch (DownloadPauseException e) {
					endStatus = PAUSE;
					L.d(TAG, "文件下载被暂停" + task.videoId + "," + state.filePath);
					state.successed = false;
					break;
				} catch (DownloadCancelException e) {
					endStatus = CANCEL;
					L.d(TAG, "文件下载被取消" + task.videoId + "," + state.filePath);
					state.successed = false;

					// The cancel path marks the task cancelled here; the status is not written
					// back by refreshAllInfoToDB below.
					task.status = DownloadTask.STATUS_CANCELD;
					task.cancel(false);
					break;
				} catch (Exception e) {
					endStatus = ERROR;
					L.d(TAG, "文件下载出错" + task.videoId + "," + state.filePath);
					e.printStackTrace();
					state.successed = false;

					toastFail();
					break;
				}

				L.d(TAG, "文件下载结束," + task.videoId + "," + endStatus + "," + state.successed);

				// A failed segment's partial file is deleted and the loop moves on.
				if (!state.successed) {
					File tmpFile = new File(tsfile.localPath);
					tmpFile.delete();
					continue;
				}

				endStatus = SUCCESS;
				tsfile.status = TSFile.STATUS_FINISHED;
				tsfile.totalSize = state.totalSize;// 当前分片实际大小
				tsfile.downloadedSize = state.totalSize;

				// 计算更新当前任务实际进度
				task.downloadedDuration += tsfile.duration;
				// The rate is re-measured from real data: 5,000,000 bytes over 40 duration units
				// gives per = 125,000, and with totalDuration 600 the total becomes 75,000,000.
				if (task.downloadedDuration != 0) {
					// 更新实际文件大小
					per = task.downloadedSize / task.downloadedDuration;
				}
				task.totalSize = per * task.totalDuration;

				if (task.totalSize != 0) {
					// Progress only rises and is capped at 99 so that 100 is reported only once
					// the whole task completes.
					int pn = (int)(1.0 * task.downloadedSize / task.totalSize * 100);
					if (pn > task.progressNumber) {
						task.progressNumber = pn;
						if (task.progressNumber >= 99) {
							task.progressNumber = 99;
						}
						if (mListener != null) {
							mListener.onTaskProgress(task);
						}
					}
				}
				task.refreshProgressToDB();
				notifyTSFileThroughDatabase(tsfile);
				L.d(TAG, "TSFile download finished! " + tsfile.toString());

				// A task switch during the loop is treated like a pause.
				if (!checkCurrentTaskIsCorrect()) {
					endStatus = PAUSE;
					state.successed = false;
					break;
				}
			}

			// Only on success is the estimate replaced by the real size and progress set to 100.
			if (endStatus == SUCCESS) {
				task.status = DownloadTask.STATUS_FINISHED;
				task.control = DownloadProvider.CONTROL_FINISHED;
				task.totalSize = task.downloadedSize;
				L.e("视频实际总大小是" + task.downloadedSize);
				task.finishTime = new Date().getTime();

				task.progressNumber = 100;
				if (mListener != null) {
					mListener.onTaskProgress(task);
				}

				notifyTaskComplete();
			}


			// 清除相关信息,通知下一步
			if (endStatus != CANCEL) {
				// Every outcome except cancel writes the task's final state to the database.
				task.refreshAllInfoToDB();
			}

			finish();
		}
	}

	/**
	 * 通知任务完成了
	 */
	private void notifyTaskComplete() {
		// In the background a notification opening the offline management screen is shown;
		// FLAG_ACTIVITY_NEW_TASK is needed because it is started from a non-activity context.
		if (PhoneUtils.isApplicationInBackground(context)) {
			Intent intent = new Intent(context, OfflineManagementActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIHelper.showNotification(context, "A", 0L, "B", R.drawable.ic_launcher, intent);
		} else {
			UIHelper.toastAsync(context, "视频下载完成");
		}
	}

	//下载失败
	private void toastFail() {
		// Pauses the task, then picks the message by whether a network is available.
		task.pause();
		if (PhoneUtils.isNetworkAvailable(context)) {
			UIHelper.toastAsync(context, R.string.download_fail);
		} else {
			UIHelper.toastAsync(context, R.string.no_net);
		}
	}

	//下载完成,或者下载失败,将进行后续逻辑操作
	private void finish() {
		// Only the thread owning the running slot releases it, so a thread whose task was replaced
		// cannot clear the new task's state.
		if (DownloadTask.currentRunningTaskvid == task.videoId) {
			task.mHasActiveThread = false;

			DownloadTask.currentRunningTaskvid = -1;
			MainApplication.DOWNLOAD_STATUS = 0;
			VideoDownloadManager.hasTaskNeedStart();
		}
	}

	private void sendBroadcast(String filename) {
		// Asks the media scanner to index the downloaded segment file.
		Uri localUri = Uri.fromFile(new File(filename));
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
		context.sendBroadcast(intent);
	}

	private boolean parseTSInfo(File m3u8File) {

		return VideoDownloadHelper.fillTSFileInfo(context, m3u8File, task);
	}

	/**
	 * Rewrites the playlist without the #EXTINF line and following line whose text equals
	 * filePath, ignoring case, by copying into a temp file and swapping it in. An #EXTINF line
	 * that is the file's last line is not written.
	 */
	private void updateM3U8File(String filePath) {
		BufferedReader reader = null;
		FileOutputStream fos = null;
		try {
			File m3u8File = new File(task.downloadLocalFilePath);
			reader = new BufferedReader(new FileReader(m3u8File));

			File tempFile = new File(m3u8File.getParent(), "temp");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			fos = new FileOutputStream(tempFile);

			String line = null;
			String temp = null;
			boolean hasWroten = false;
			while (reader.ready()) {
				line = reader.readLine();

				// The line after a held #EXTINF line is written together with it, or both are
				// dropped if it matches; hasWroten stops it being written a second time below.
				if (temp != null) {
					if (!line.equalsIgnoreCase(filePath)) {
						fos.write((temp + "\n" + line + "\n").getBytes());
					}
					temp = null;
					hasWroten = true;
				}

				if (line.toUpperCase(Locale.getDefault()).startsWith("#EXTINF:")) {
					temp = line;
				} else if (!hasWroten) {
					fos.write((line + "\n").getBytes());
				}
				hasWroten = false;
			}

			// The original is deleted before the rename so the temp file can take its name.
			m3u8File.delete();
			tempFile.renameTo(m3u8File);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private class DownloadPauseException extends Exception{
	}

	private class DownloadCancelException extends Exception {
	}

	//下载单个TS文件,出错时重试一次
	private void executeDownloadFile(HttpClient client, State state, TSFile tsFile) throws Exception {
		// Downloads one segment with up to two attempts, resetting counters before each so a
		// failed attempt's bytes are not counted twice. Pause and cancel are rethrown without
		// retry.
		HttpEntity entity;
		HttpResponse response;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpGet httpGet = null;

		long oldFileDownloadSize = tsFile.downloadedSize;
		long oldTaskDownloadSize = task.downloadedSize;
		long totalSize = 0;
		int result = 0; //0:成功,-1:暂停,-2:取消,-10:异常

		//retry
		int countOfRetry = 1;
		// countOfRetry starts at 1: the first general failure retries, the second is thrown.
		boolean isShouldRun = true;
		while (isShouldRun) {
			isShouldRun = false;
			try {
				// reset
				tsFile.downloadedSize = oldFileDownloadSize;
				task.downloadedSize = oldTaskDownloadSize;
				totalSize = 0;
				result = 0;

				byte[] buf = new byte[1024];
				httpGet = new HttpGet(state.downloadUrl);
				response = client.execute(httpGet);
				int responseCode = response.getStatusLine().getStatusCode();
				// Any non-200 status is treated like a network error and so is retried once.
				if (responseCode != 200) {
					throw new Exception("返回码不是200");
				}

				entity = response.getEntity();
				int readlen = 0;
				// The old file is removed so an earlier partial download is not appended to.
				new File(state.filePath).delete();
				fos = new FileOutputStream(state.filePath);
				bis = new BufferedInputStream(entity.getContent());

				while ((readlen = bis.read(buf)) > 0) {
					fos.write(buf, 0, readlen);
					totalSize += readlen;
					tsFile.downloadedSize = totalSize;
					task.downloadedSize += readlen;

					// The percentage is against the estimated total and capped at 99 while bytes
					// arrive.
					int pn = (int)(1.0 * task.downloadedSize / task.totalSize * 100);
					if (pn >= task.progressNumber) {
						task.progressNumber = pn;
						if (task.progressNumber >= 99) {
							task.progressNumber = 99;
						}
						if (mListener != null) {
							mListener.onTaskProgress(task);
						}
					}
					// Polled after every buffer of at most 1024 bytes, so pause or cancel takes
					// effect mid-segment.
					checkPausedOrCanceld();
				}

				notifyTSFileThroughDatabase(tsFile);
				state.successed = true;
				result = 0;

				L.i(TAG, "TS下载完成" + state.filePath);
				sendBroadcast(state.filePath);
			} catch (DownloadPauseException e) {
				result = -1;
				throw e;
			} catch (DownloadCancelException e) {
				result = -2;
				throw e;
			} catch (Exception e){
				// A general error is swallowed on the first attempt so the finally block can
				// schedule the retry.
				result = -10;
				L.d(TAG, "catch exception: countOfRetry=" +countOfRetry);
				if(countOfRetry <= 0){
					L.d(TAG, "catch exception: throw e");
					throw e;
				}
			} finally {
				L.d(TAG, "try-catch-finally");
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}

				if (httpGet != null) {
					httpGet.abort();
				}

				// continue inside finally restarts the loop and discards the pending exception
				// only while a retry remains.
				if( result == -10 ){ //若出现异常则重试
					if(countOfRetry > 0){
						countOfRetry--;
						L.d(TAG, "countOfRetry=" +countOfRetry +", retry");
						isShouldRun = true;
						continue;
					}
				}
				
				// No bytes written means nothing was downloaded, so the segment's entry is removed
				// from the playlist; after bytes were written, only success records progress and
				// the real size.
				if (totalSize == 0) { //下载失败时尝试更新m3u8文件
					updateM3U8File(state.filePath);
				} else if(result == 0) {
					task.refreshProgressToDB();
					state.totalSize = totalSize;
				}
			}
		}
		
	}

	//更新数据库中TS文件的状态
	private void notifyTSFileThroughDatabase(TSFile tsfile) {
		// Writes the segment's current status and sizes to its own row.
		ContentValues cv = TSFile.buildContentValues(tsfile);
		context.getContentResolver().update(tsfile.getMyDownloadUri(), cv, null, null);
    }
	
	/**
	 * Cancel is checked first.
	 */
	private void checkPausedOrCanceld() throws DownloadPauseException, DownloadCancelException {
		if (task.control == DownloadProvider.CONTROL_CANCEL) {
			L.d("检查status,需要取消" + task.videoId);
			throw new DownloadCancelException();
		} else if(task.control == DownloadProvider.CONTROL_PAUSE){
			L.d("检查status,需要暂停" + task.videoId);
			throw new DownloadPauseException();
		}
	}

	private boolean checkCurrentTaskIsCorrect() {
		L.d("检查当前任务是否正确,DownloadTask.currentRunningTaskvid=" + DownloadTask.currentRunningTaskvid +",this.task.videoId=" +task.videoId);
		
		// Equality with the static current id decides whether this thread may keep working.
		return DownloadTask.currentRunningTaskvid == task.videoId;
	}

	/**
	 * Per-segment scratch data reused across the whole loop in run().
	 */
	private static class State {
		private String filePath;
		private String downloadUrl;
		/**
		 * Set only by executeDownloadFile on success and cleared by the failure paths in run().
		 */
		public boolean successed = false;
		public long totalSize;
		
		public void updateFromTSFile(TSFile tsfile) {
			this.downloadUrl = tsfile.downloadUrl;
			this.filePath = tsfile.localPath;
		}
	}
}
