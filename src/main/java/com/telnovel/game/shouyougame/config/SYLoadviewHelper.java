/*
 * The load/content/empty/error view helper used by the game pages. It passes its arguments
 * straight to LoadViewHelper.
 */
package com.telnovel.game.shouyougame.config;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;

/**
 * 手游各页的加载视图：加载中/内容/空/出错，出错时点击重新加载
 */
public class SYLoadviewHelper extends LoadViewHelper {

	public SYLoadviewHelper(Context context, LinearLayout container, View contentView) {
		super(context, container, contentView);
	}

	/**
	 * This form also hands the base helper an IRetriable target; the other constructor gives none.
	 */
	public SYLoadviewHelper(Context context, LinearLayout container, View contentView, IRetriable retriable) {
		super(context, container, contentView, retriable);
	}
}
