/*
 * Serializable record of one downloaded game or app: package, game code and name, version text and
 * number, download time, local location, size, picture, package URL and a download type. It only
 * stores values; nothing here enforces one record per package.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 下载过的游戏/应用(同一个包只留一条)
 */
public class DownloadHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packageName;
	/**
	 * A long here, while Channel keeps its gameCode as a String.
	 */
	private long gameCode;
	private String gameName;
	private String version;
	/**
	 * A boxed Integer, so it can be null, unlike the primitive fields that default to 0. Unboxing
	 * a null into an int throws.
	 */
	private Integer versionCode;
	private long downloadTime;
	private String localUri;
	private long size;
	private String pic;
	private String packageUrl;
	private int downloadType;

	public DownloadHistoryBean() {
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

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}
}
