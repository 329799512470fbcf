/*
 * Holds one platform's download entry from JSON: a platform code, URL, package name, version text
 * and size. DownloadInfoByGamecodesBean keeps a list of these.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 游戏在一个平台的下载地址(Gson)：info_platform 1 Android
 */
public class InfoDownurlBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string, so a comparison with a platform code must use text such as "1", not the number 1.
	 */
	private String info_platform;
	private String url;
	private String packageName;
	private String version;
	private long size;

	public String getInfo_platform() {
		return info_platform;
	}

	public void setInfo_platform(String info_platform) {
		this.info_platform = info_platform;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
