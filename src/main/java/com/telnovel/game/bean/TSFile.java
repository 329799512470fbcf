/*
 * Tracks one TS segment of an offline video as a database row. An instance comes from the
 * four-argument constructor or from createFromCursor. insertIntoDB stores it and records the new
 * row id, which getMyDownloadUri and delete then use to address the row. Sizes are written as text
 * and parsed back with a fallback of 0.
 */
package com.telnovel.game.bean;

import java.io.File;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telnovel.game.db.SubDownloadProvider;

/**
 * 离线视频的一个TS分片(sub_downloads表的一行)。status: 0 未下载, 1 下载中, 2 已完成
 */
public class TSFile {

	public static final int STATUS_WAIT = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_FINISHED = 2;

	/** sub_downloads表的_id */
	public long id = -1;
	/** 所属下载任务(downloads表的_id) */
	public long pid;
	public int status = STATUS_WAIT;
	public String downloadUrl;
	public String localPath;
	public int duration;
	public long totalSize;
	public long downloadedSize;

	public TSFile() {
	}

	/**
	 * Leaves id at -1, status at STATUS_WAIT and both sizes at 0 until the segment is stored or
	 * progress is recorded.
	 */
	public TSFile(long pid, int duration, String url, String localPath) {
		this.pid = pid;
		this.duration = duration;
		this.downloadUrl = url;
		this.localPath = localPath;
	}

	/**
	 * Addresses a real row only once id is set; with the default -1 the URI ends in -1.
	 */
	public Uri getMyDownloadUri() {
		return ContentUris.withAppendedId(SubDownloadProvider.CONTENT_URI, id);
	}

	public static ContentValues buildContentValues(TSFile f) {
		ContentValues cv = new ContentValues();
		cv.put(SubDownloadProvider.Columns.pid, f.pid);
		cv.put(SubDownloadProvider.Columns.status, f.status);
		cv.put(SubDownloadProvider.Columns.downloadUrl, f.downloadUrl);
		cv.put(SubDownloadProvider.Columns.localPath, f.localPath);
		cv.put(SubDownloadProvider.Columns.duration, f.duration);
		// Sizes are stored as text, which is why createFromCursor reads them with getString and
		// parseLong.
		cv.put(SubDownloadProvider.Columns.totalSize, String.valueOf(f.totalSize));
		cv.put(SubDownloadProvider.Columns.downloadedSize, String.valueOf(f.downloadedSize));
		return cv;
	}

	/**
	 * Maps null and unparseable text to 0: "2048" gives 2048, while "" or "abc" give 0.
	 */
	private static long parseLong(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Uses column indices without checking for -1, so every listed column must be in the
	 * projection.
	 */
	public static TSFile createFromCursor(Cursor c) {
		TSFile f = new TSFile();
		f.id = c.getLong(c.getColumnIndex(SubDownloadProvider.Columns.id));
		f.pid = c.getLong(c.getColumnIndex(SubDownloadProvider.Columns.pid));
		f.status = c.getInt(c.getColumnIndex(SubDownloadProvider.Columns.status));
		f.downloadUrl = c.getString(c.getColumnIndex(SubDownloadProvider.Columns.downloadUrl));
		f.localPath = c.getString(c.getColumnIndex(SubDownloadProvider.Columns.localPath));
		f.duration = c.getInt(c.getColumnIndex(SubDownloadProvider.Columns.duration));
		f.totalSize = parseLong(c.getString(c.getColumnIndex(SubDownloadProvider.Columns.totalSize)));
		f.downloadedSize = parseLong(c.getString(c.getColumnIndex(SubDownloadProvider.Columns.downloadedSize)));
		return f;
	}

	/** 插入一行，记下新行的_id */
	public void insertIntoDB(Context context) {
		Uri uri = context.getContentResolver().insert(SubDownloadProvider.CONTENT_URI, buildContentValues(this));
		// If the insert returns null, id keeps its previous value, normally -1.
		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
	}

	/** 删除本地分片文件和数据库行；返回文件是否已不在 */
	public boolean delete(Context context) {
		// An unsaved segment (id -1) skips the database and only has its file handled.
		if (id >= 0) {
			context.getContentResolver().delete(getMyDownloadUri(), null, null);
		}
		if (localPath == null) {
			return true;
		}
		File file = new File(localPath);
		// Returns true when the file is already gone or was deleted, and false only when
		// File.delete fails. The row deletion does not affect the result.
		return !file.exists() || file.delete();
	}

	@Override
	public String toString() {
		// Sizes print as downloaded/total; for example, 512/2048 is a quarter-done segment.
		return "TSFile[id=" + id + ", pid=" + pid + ", status=" + status + ", url=" + downloadUrl + ", local=" + localPath
				+ ", " + downloadedSize + "/" + totalSize + "]";
	}
}
