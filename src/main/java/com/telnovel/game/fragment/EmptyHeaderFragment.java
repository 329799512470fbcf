package com.telnovel.game.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 不带轮播头部的Tab页基类(搜索结果的礼包页等)。列表头部是一条"没有结果"的提示，
 * 没有数据时 showHeaderViews 显示它，有数据时 hideHeaderViews 收起。
 */
public abstract class EmptyHeaderFragment extends TabContentFragment {

	private TextView mEmptyHeader;

	/** 在列表上加提示头部(先收起)；须在 setAdapter 之前调用 */
	public void initHeaderView(ListView listView) {
		FrameLayout holder = new FrameLayout(listView.getContext());
		mEmptyHeader = new TextView(listView.getContext());
		mEmptyHeader.setGravity(Gravity.CENTER);
		mEmptyHeader.setPadding(0, 30, 0, 30);
		mEmptyHeader.setText("没有找到相关内容");
		mEmptyHeader.setVisibility(View.GONE);
		holder.addView(mEmptyHeader);
		listView.addHeaderView(holder, null, false);
	}

	public void showHeaderViews() {
		if (mEmptyHeader != null) {
			mEmptyHeader.setVisibility(View.VISIBLE);
		}
	}

	public void hideHeaderViews() {
		if (mEmptyHeader != null) {
			mEmptyHeader.setVisibility(View.GONE);
		}
	}
}
