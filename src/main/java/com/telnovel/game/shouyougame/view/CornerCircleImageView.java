/*
 * Each of the three view constructors calls the parent and then setRound(true), so instances made
 * in code or from layout XML both draw round.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.view.CornerRectangleImageView;

/**
 * 圆形的网络图片(详情页的游戏图标)。
 */
public class CornerCircleImageView extends CornerRectangleImageView {

	public CornerCircleImageView(Context context) {
		super(context);
		setRound(true);
	}

	public CornerCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRound(true);
	}

	public CornerCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setRound(true);
	}
}
