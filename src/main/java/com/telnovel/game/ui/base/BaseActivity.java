/*
 * Base activity that applies the subclass theme before the framework creates the window, then
 * inflates the subclass layout. It answers the inherited canScrollBack check from a flag, and
 * lazily creates a Glide request manager tied to this activity.
 */
package com.telnovel.game.ui.base;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telnovel.game.ScrollBaseActivity;

/**
 * 新版页面的基类：先设置主题（onSetTheme），再加载 layoutId() 的布局（0 表示不加载）；
 * 带右滑返回（可用 setSwipeBackEnable 关闭）；图片加载用跟随本页面生命周期的 Glide。
 */
public abstract class BaseActivity extends ScrollBaseActivity {

	private boolean mSwipeBackEnable = true;
	private RequestManager mImgRequestManager;

	/** 布局，0 表示不加载 */
	protected abstract int layoutId();

	/** 在 super.onCreate 之前设置主题 */
	protected abstract void onSetTheme();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, since the theme has to be set before the window and its
		// views are created.
		onSetTheme();
		super.onCreate(savedInstanceState);
		int layout = layoutId();
		if (layout != 0) {
			setContentView(layout);
		}
	}

	public void setSwipeBackEnable(boolean enabled) {
		// Takes effect the next time canScrollBack is asked.
		mSwipeBackEnable = enabled;
	}

	@Override
	public boolean canScrollBack() {
		return mSwipeBackEnable;
	}

	public RequestManager getImgRequestManager() {
		// Created on first use and reused afterwards; Glide.with(this) ties the image loads to
		// this activity's lifecycle.
		if (mImgRequestManager == null) {
			mImgRequestManager = Glide.with(this);
		}
		return mImgRequestManager;
	}
}
