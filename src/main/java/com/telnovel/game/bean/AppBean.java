/*
 * Tracks one game package across server data, the installed version and a download-table row.
 * parserCursor copies download progress from a Cursor into the bean, and compareTo orders beans by
 * addTime so that the earliest-added come first when sorted. The boxed Integer fields can hold
 * null for an unknown value, though downloadState starts at 0.
 */
package com.telnovel.game.bean;

import android.database.Cursor;
import java.io.Serializable;

/**
 * 游戏/应用的下载与安装状态(downloadState: 0 无, 1 等待, 2 下载中, 4 暂停, 8 已下载, 16 失败, 32 已安装, 64 排队, 128 延迟)
 */
public class AppBean implements Serializable, Comparable<AppBean> {

	private static final long serialVersionUID = 1L;

	private String packageName;
	private long gameCode;
	private String gameName;
	private String version;
	/**
	 * Boxed so an unknown version code can be null; unboxing it without a check throws
	 * NullPointerException, and the same holds for localVersionCode.
	 */
	private Integer versionCode;
	private String localVersion;
	private Integer localVersionCode;
	private String packageUrl;
	private String pic;
	private long size;
	private int type;
	private String tag;
	private String downloadPostion;
	private long downloadId;
	/**
	 * Starts at 0, the not-downloaded state; parserCursor overwrites it with the row's status
	 * value as is.
	 */
	private Integer downloadState = 0;
	private long downloadedSize;
	private int errorReason;
	private long addTime;
	private long downloadTime;
	private String localUri;
	private boolean needUpdate;
	private boolean ignoreUpdate;
	private String MD5;

	public AppBean() {
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getGameCode() {
		return gameCode;
	}

	public void setGameCode(long gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public Integer getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(Integer localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDownloadPostion() {
		return downloadPostion;
	}

	public void setDownloadPostion(String downloadPostion) {
		this.downloadPostion = downloadPostion;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public Integer getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(Integer downloadState) {
		this.downloadState = downloadState;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(int errorReason) {
		this.errorReason = errorReason;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getLocalUri() {
		return localUri;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public boolean getNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean getIgnoreUpdate() {
		return ignoreUpdate;
	}

	public void setIgnoreUpdate(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}

	/**
	 * 从下载库(mozilla DownloadManager)的一行读下载状态、失败原因、已下载字节数、总大小和本地文件；
	 * 没有这一行(null)时回到未下载状态
	 */
	public void parserCursor(Cursor cursor) {
		// With no row, state, reason, downloaded bytes and local file go back to their empty
		// values, but size, downloadId and the version fields are kept.
		if (cursor == null) {
			downloadState = 0;
			errorReason = 0;
			downloadedSize = 0;
			localUri = null;
			return;
		}
		int i;
		// Each column is read only when present (getColumnIndex >= 0), so a cursor that lacks a
		// column leaves that field as it was.
		if ((i = cursor.getColumnIndex("status")) >= 0) {
			downloadState = cursor.getInt(i);
		}
		if ((i = cursor.getColumnIndex("reason")) >= 0) {
			errorReason = cursor.getInt(i);
		}
		if ((i = cursor.getColumnIndex("bytes_so_far")) >= 0) {
			downloadedSize = cursor.getLong(i);
		}
		// total_size replaces size only when positive, so a row that reports 0 or a negative size
		// keeps the size already known; for example, size 5000 with total_size -1 stays 5000.
		if ((i = cursor.getColumnIndex("total_size")) >= 0 && cursor.getLong(i) > 0) {
			size = cursor.getLong(i);
		}
		if ((i = cursor.getColumnIndex("local_uri")) >= 0) {
			localUri = cursor.getString(i);
		}
	}

	/** 先加入下载的排在前面 */
	@Override
	public int compareTo(AppBean another) {
		// Compares explicitly instead of returning the difference, which for long values could
		// overflow an int. For example, addTime 100 against 200 gives -1, and equal times give 0,
		// so they keep their order under a stable sort such as Collections.sort.
		return addTime < another.addTime ? -1 : (addTime == another.addTime ? 0 : 1);
	}
}
