/*
 * Fixes the setup order for its subclasses and adds small shortcuts for finding views and showing
 * toasts.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * 旧版页面的基类：onCreate 中依次调用 setContentView()、initViews()、initData()；带左右滑动返回（ScrollBaseActivity）。
 */
public abstract class BaseActivity extends ScrollBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: the layout must exist before initViews looks up views, and initData
		// can rely on the views and listeners that initViews set up.
		setContentView();
		initViews();
		initData();
	}

	/** 设置布局 */
	abstract void setContentView();

	/** 查找控件、设置监听 */
	abstract void initViews();

	/** 加载数据 */
	abstract void initData();

	public View findViews(int id) {
		return findViewById(id);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
