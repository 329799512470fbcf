/*
 * Download and install button for a recommended-app cell; it adds no behaviour of its own, and
 * each constructor hands straight to BaseDownloadButton so it can be built from code or XML.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.shouyougame.view.BaseDownloadButton;

/**
 * 推荐应用格子里的下载/安装按钮，状态跟随 setDownloadModel 给的应用。
 */
public class AppButton extends BaseDownloadButton {

	public AppButton(Context context) {
		super(context);
	}

	public AppButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
