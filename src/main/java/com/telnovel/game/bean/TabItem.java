/*
 * Holds a tab's title, an int icon and the Intent it opens. The constructor sets all three, and
 * the setters can replace them.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 底部/顶部的一个标签：标题、图标、打开的Intent
 */
public class TabItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private int icon;
	private android.content.Intent intent;

	/**
	 * Keeps the given Intent object itself, so later changes to that object show through
	 * getIntent.
	 */
	public TabItem(String title, int icon, android.content.Intent intent) {
		this.title = title;
		this.icon = icon;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public android.content.Intent getIntent() {
		return intent;
	}

	public void setIntent(android.content.Intent intent) {
		this.intent = intent;
	}
}
