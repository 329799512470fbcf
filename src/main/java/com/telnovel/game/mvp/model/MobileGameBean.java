/*
 * Carries one mobile game's download data (package name, URL, size, version name and code,
 * checksum) alongside card display fields such as score, introduction and a daily picture. It
 * satisfies Downloadable by converting itself into an AppBean through createApp. createApp reads
 * the fields at the moment it runs, so every download field must be set before it is called.
 * Setters store values with no validation.
 */
package com.telnovel.game.mvp.model;

import com.telnovel.game.bean.AppBean;
import com.telnovel.game.download.Downloadable;
import java.io.Serializable;

/**
 * 手游(Gson)：下载信息和卡片上的评分、简介、每日最佳图
 */
public class MobileGameBean implements Serializable, Downloadable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a long and passed to the AppBean unchanged.
	 */
	private long gameCode;
	private String gameName;
	private String packageName;
	private String packageUrl;
	private String icon;
	private long size;
	private String version;
	private int versionCode;
	private String md5;
	private String gameScore;
	private String introduce;
	private String dayBestPic;
	/**
	 * createApp copies this into the AppBean's download position.
	 */
	private String statsPos;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getGameScore() {
		return gameScore;
	}

	public void setGameScore(String gameScore) {
		this.gameScore = gameScore;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDayBestPic() {
		return dayBestPic;
	}

	public void setDayBestPic(String dayBestPic) {
		this.dayBestPic = dayBestPic;
	}

	public String getStatsPos() {
		return statsPos;
	}

	public void setStatsPos(String statsPos) {
		this.statsPos = statsPos;
	}

	/** 下载这个游戏用的AppBean(游戏类型) */
	@Override
	public AppBean createApp() {
		// A fresh AppBean is built on every call, so reassigning this bean's fields afterwards
		// does not change an AppBean already handed out.
		AppBean app = new AppBean();
		app.setGameCode(gameCode);
		app.setGameName(gameName);
		app.setPackageName(packageName);
		app.setPackageUrl(packageUrl);
		// The icon becomes the AppBean picture. gameScore, introduce and dayBestPic are not copied
		// at all.
		app.setPic(icon);
		app.setSize(size);
		app.setVersion(version);
		app.setVersionCode(versionCode);
		app.setMD5(md5);
		// The type is fixed at 1 for every AppBean built here.
		app.setType(1);
		app.setDownloadPostion(statsPos);
		return app;
	}
}
