/*
 * A themed two-button dialog whose texts may be set before or after it is shown. Each setter
 * stores its text and calls refresh, which writes to the views only after onCreate has inflated
 * the layout and set mCreated. onCreate then calls refresh itself to apply anything set earlier.
 * Either button dismisses the dialog first and then calls the matching callback, and the window is
 * sized to 85% of screen width.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 标题、内容和两个按钮的对话框（版本更新、下载提示等）。点击按钮后关闭并回调。
 */
public class dialogMode extends Dialog implements View.OnClickListener {

	public interface buttonCallBack {
		void positiveButton();

		void negativeButton();
	}

	private final buttonCallBack mCallBack;
	private String mText;
	private String mSureText;
	private String mCancelText;
	private String mTitleText;
	/** 布局加载后才能找控件（在此之前找控件会先装上窗口的 decor，onCreate 里就不能再去掉标题栏） */
	private boolean mCreated;

	public dialogMode(Context context, int theme, buttonCallBack callBack) {
		super(context, theme);
		mCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which installs the decor; calling
		// it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_mode_layout);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Only the width is forced, and the height keeps the theme's value; a 1080 px wide screen
		// gives 918 px.
		p.width = (int) (dm.widthPixels * 0.85);
		getWindow().setAttributes(p);
		findViewById(R.id.dialog_mode_sure).setOnClickListener(this);
		findViewById(R.id.dialog_mode_cancel).setOnClickListener(this);
		mCreated = true;
		refresh();
	}

	private void refresh() {
		if (!mCreated) {
			return;
		}
		TextView title = (TextView) findViewById(R.id.dialog_mode_title);
		title.setText(mTitleText);
		// A null or empty title hides the title view so no blank row is left.
		title.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.dialog_mode_text)).setText(mText);
		// Empty button text keeps the layout's default label instead of blanking it.
		if (!TextUtils.isEmpty(mSureText)) {
			((TextView) findViewById(R.id.dialog_mode_sure)).setText(mSureText);
		}
		if (!TextUtils.isEmpty(mCancelText)) {
			((TextView) findViewById(R.id.dialog_mode_cancel)).setText(mCancelText);
		}
	}

	public void setShowText(String text) {
		mText = text;
		refresh();
	}

	public void setShowSureText(String text) {
		mSureText = text;
		refresh();
	}

	public void setShowCancelText(String text) {
		mCancelText = text;
		refresh();
	}

	public void setShowTitleText(String text) {
		mTitleText = text;
		refresh();
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback lets the callback open another dialog without this one
		// still on screen. Any view other than the sure button, including cancel, counts as
		// negative.
		dismiss();
		if (mCallBack == null) {
			return;
		}
		if (v.getId() == R.id.dialog_mode_sure) {
			mCallBack.positiveButton();
		} else {
			mCallBack.negativeButton();
		}
	}
}
