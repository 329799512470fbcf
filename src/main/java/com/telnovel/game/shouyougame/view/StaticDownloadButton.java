/*
 * Each constructor turns progress display off right after the parent constructor, so buttons made
 * in code or from layout XML both start without it.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表（应用推荐）里的下载按钮：行为同 SimpleDownloadButton，不显示下载进度
 */
public class StaticDownloadButton extends SimpleDownloadButton {

	public StaticDownloadButton(Context context) {
		super(context);
		setShowProgress(false);
	}

	public StaticDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowProgress(false);
	}

	public StaticDownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setShowProgress(false);
	}
}
