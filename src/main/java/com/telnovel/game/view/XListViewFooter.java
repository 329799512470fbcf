/*
 * Footer row for a list that switches its hint text and spinner among three states and can
 * collapse its content area to zero height. The owning list drives it through setState,
 * setBottomMargin and hide/show, and getState and getBottomMargin report back what was last set.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * XListView 的底部：查看更多 / 松开加载 / 加载中。
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	private int mState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with a null root drops the root's XML layout params, so the next lines attach
		// it and set full width and wrapped height explicitly.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.views_xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * STATE_LOADING shows the spinner with the loading text. Every other value hides it, and any
	 * value other than STATE_READY, unknown ones included, shows the normal text.
	 */
	public void setState(int state) {
		mState = state;
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.views_xlistview_footer_loading);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(state == STATE_READY ? R.string.views_xlistview_footer_ready
					: R.string.views_xlistview_footer_normal);
		}
	}

	public int getState() {
		return mState;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin keeps its last non-negative value.
		if (height < 0)
			return;
		// The cast requires the content view's parent in the layout to be a LinearLayout;
		// otherwise it throws ClassCastException.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** 没有更多时收起 */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Zero height together with GONE frees the row's space; show puts WRAP_CONTENT and VISIBLE
		// back.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.VISIBLE);
	}
}
