package com.telnovel.game.newsModel;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * 旧版轮播控件用的固定时长 Scroller，即 util.FixedSpeedScroller。
 */
public class FixedSpeedScroller extends com.telnovel.game.util.FixedSpeedScroller {

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
}
