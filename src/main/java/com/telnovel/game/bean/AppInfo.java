/*
 * Serializable holder for one installed application's name, package, launch activity name, version
 * name and number, and first-install time. It has only getters and setters, so each field stays
 * null or 0 until a setter fills it.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 本机安装的一个应用
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appName;
	private String packageName;
	private String mainActivityName;
	private String versionName;
	private int versionCode;
	/**
	 * Held as a String rather than a long, so any formatting of the install time is up to the code
	 * that sets it.
	 */
	private String firstInstallTime;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMainActivityName() {
		return mainActivityName;
	}

	public void setMainActivityName(String mainActivityName) {
		this.mainActivityName = mainActivityName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getFirstInstallTime() {
		return firstInstallTime;
	}

	public void setFirstInstallTime(String firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}
}
