/*
 * Carries a new-version record read from JSON: a version string, a download URL, remark text, and
 * the reminder flag and cycle. It only stores these values and does no checks.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 新版本(Gson)：remind 是否提醒，remindCycle 提醒周期(天)
 */
public class ApkVersionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String url;
	private String remark;
	/**
	 * An int rather than a boolean; a value missing from the JSON stays 0.
	 */
	private int remind;
	private int remindCycle;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRemind() {
		return remind;
	}

	public void setRemind(int remind) {
		this.remind = remind;
	}

	public int getRemindCycle() {
		return remindCycle;
	}

	public void setRemindCycle(int remindCycle) {
		this.remindCycle = remindCycle;
	}
}
