/*
 * Holds the text and styling for a local reminder: a title and content, each with its own color
 * string, plus a name and a time. All are Strings stored without validation.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 本地提醒(Gson)：标题/内容及颜色、名字、时间
 */
public class PushWarnBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * Kept as text; turning it into a color value is left to whatever renders the reminder.
	 */
	private String titleColor;
	private String content;
	private String contentColor;
	private String name;
	/**
	 * The time is a String, not a number, so ordering reminders by it needs parsing first.
	 */
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentColor() {
		return contentColor;
	}

	public void setContentColor(String contentColor) {
		this.contentColor = contentColor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
