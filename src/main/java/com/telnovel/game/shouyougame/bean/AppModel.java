/*
 * Describes one downloadable or installed app, filled in three ways: parse copies server JSON
 * fields, parserCursor copies a download-service row, and copyDownloadInfo carries download and
 * install state over from a cached instance. Identity is the package name, used by equals and
 * hashCode, while ordering is by addTime, used to sort download queues.
 */
package com.telnovel.game.shouyougame.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载/安装的应用模型（以包名为键）
 * 下载状态：0 无，1 等待，2 下载中，4 暂停，8 已下载，16 失败（同下载服务的 STATUS_*），
 * 32 已安装，64 排队中，128 等待 WIFI（懒加载）
 */
public class AppModel extends BaseModel implements Serializable, Comparable<AppModel>, Cloneable {

	private static final long serialVersionUID = 1L;

	private int gameId;
	private String gameName;
	private String packageName;
	private String packageUrl;
	private String pic;
	private String version;
	private int versionCode;
	private long size;
	private String MD5;
	private int downloadType; // 1 游戏，2 攻略，0 未知（本地应用）
	private String downloadPostion; // 下载位置统计

	/**
	 * parse never sets the runtime fields below, so a freshly parsed model holds defaults until
	 * copyDownloadInfo or parserCursor fills them.
	 */
	private long downloadedSize;
	private long downloadId;
	/**
	 * Takes the codes listed in the class comment; AppCacheManager filters on 0, 8, 32 and 128.
	 */
	private int downloadState;
	private int errorReason;
	/**
	 * Orders download queues through compareTo.
	 */
	private long addTime;
	private long downloadTime;
	private String localUri;
	private String localVersion;
	private int localVersionCode;
	private boolean needUpdate;
	/**
	 * AppCacheManager puts apps with needUpdate set into the update or ignore list according to
	 * this flag.
	 */
	private boolean ignoreUpdate;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// Missing keys give 0 or an empty string rather than null, as the org.json opt methods do.
		setGameId(json.optInt("gameId"));
		setGameName(json.optString("gameName"));
		setPackageName(json.optString("packageName"));
		setPackageUrl(json.optString("packageUrl"));
		setPic(json.optString("pic"));
		setVersion(json.optString("version"));
		setVersionCode(json.optInt("versionCode"));
		// The server key gameSize maps to size, and md5 to MD5.
		setSize(json.optLong("gameSize"));
		setMD5(json.optString("md5"));
		// appType defaults to 1 when absent, so server entries count as games unless the reply
		// says otherwise.
		setDownloadType(json.optInt("appType", 1));
	}

	/**
	 * 从下载服务的一行记录填入状态、原因、大小和本地文件；cursor 为 null 表示下载记录已不在，重置下载信息
	 */
	public void parserCursor(Cursor cursor) {
		// The reset leaves addTime, downloadTime, size and the version fields untouched.
		if (cursor == null) {
			downloadId = 0;
			downloadState = 0;
			errorReason = 0;
			downloadedSize = 0;
			localUri = null;
			return;
		}
		int index = cursor.getColumnIndex("status");
		// An absent column gives index -1 and leaves the field unchanged; the cursor must already
		// sit on a row.
		if (index >= 0) {
			downloadState = cursor.getInt(index);
		}
		index = cursor.getColumnIndex("reason");
		if (index >= 0) {
			errorReason = cursor.getInt(index);
		}
		index = cursor.getColumnIndex("total_size");
		// Only a positive total replaces size, so a total of 0 or below keeps the server's size.
		if (index >= 0 && cursor.getLong(index) > 0) {
			size = cursor.getLong(index);
		}
		index = cursor.getColumnIndex("bytes_so_far");
		if (index >= 0) {
			downloadedSize = cursor.getLong(index);
		}
		index = cursor.getColumnIndex("local_uri");
		if (index >= 0) {
			localUri = cursor.getString(index);
		}
	}

	/**
	 * 从缓存中同一应用的记录拷贝下载信息；app 为 null 时不变
	 */
	public void copyDownloadInfo(AppModel app) {
		if (app == null) {
			return;
		}
		// Identity and server fields such as packageUrl, version, downloadType and downloadPostion
		// are left as they are.
		downloadId = app.downloadId;
		downloadState = app.downloadState;
		errorReason = app.errorReason;
		downloadedSize = app.downloadedSize;
		addTime = app.addTime;
		downloadTime = app.downloadTime;
		localUri = app.localUri;
		localVersion = app.localVersion;
		localVersionCode = app.localVersionCode;
		needUpdate = app.needUpdate;
		ignoreUpdate = app.ignoreUpdate;
		// Example: own size 0 and cached 2048 gives 2048; own size 1024 stays 1024.
		if (size <= 0) {
			size = app.size;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy; every field declared here is a primitive or a String,
		// so the copy shares only immutable strings.
		return super.clone();
	}

	/** 按加入下载的先后排序 */
	@Override
	public int compareTo(AppModel another) {
		if (addTime == another.addTime) {
			return 0;
		}
		// Compares instead of subtracting, so a large difference between long values cannot
		// overflow the int result.
		return addTime < another.addTime ? -1 : 1;
	}

	/** 同一包名即同一应用 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AppModel)) {
			return false;
		}
		// TextUtils.equals treats two null package names as equal.
		return TextUtils.equals(packageName, ((AppModel) o).packageName);
	}

	@Override
	public int hashCode() {
		// Hashes only the package name, matching equals; null hashes to 0.
		return packageName == null ? 0 : packageName.hashCode();
	}

	@Override
	public String toString() {
		// Shows package, state, id and downloaded/total bytes, e.g. AppModel[x, state=2, id=7,
		// 100/2048].
		return "AppModel[" + packageName + ", state=" + downloadState + ", id=" + downloadId + ", " + downloadedSize
				+ "/" + size + "]";
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public String getDownloadPostion() {
		return downloadPostion;
	}

	public void setDownloadPostion(String downloadPostion) {
		this.downloadPostion = downloadPostion;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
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

	public String getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public int getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean isIgnoreUpdate() {
		return ignoreUpdate;
	}

	public void setIgnoreUpdate(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}
}
