/*
 * Builds a hidden "no result" tip as a header of an XListView and switches its visibility.
 * initHeaderView must run first, because showHeaderViews and hideHeaderViews do nothing while the
 * tip is unset. Only the inner TextView is toggled, so its LinearLayout wrapper stays in the list
 * at all times.
 */
package com.telnovel.game.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.XListView;

/**
 * 不带轮播头部的Tab页基类(搜索结果的礼包页等)。
 * 列表可带一个提示头：initHeaderView 加上(先隐藏)，主结果为空时 showHeaderViews 显示。
 */
public abstract class EmptyHeaderFragment extends TabContentFragment {

	/**
	 * The tip TextView itself, not its wrapper. It stays null until initHeaderView runs.
	 */
	private View mHeaderView;

	public void initHeaderView(XListView listView) {
		LinearLayout box = new LinearLayout(listView.getContext());
		TextView tip = new TextView(listView.getContext());
		tip.setText(R.string.search_no_result_tip);
		tip.setTextColor(0xff999999);
		tip.setGravity(Gravity.CENTER);
		// 12 dp converted to pixels, e.g. 24 px at density 2.0, and truncated by the int cast.
		int pad = (int) (12 * listView.getResources().getDisplayMetrics().density);
		tip.setPadding(pad, pad, pad, pad);
		tip.setVisibility(View.GONE);
		box.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header carries null data, and false keeps the header row from being selectable.
		listView.addHeaderView(box, null, false);
		mHeaderView = tip;
	}

	public void showHeaderViews() {
		if (mHeaderView != null) {
			mHeaderView.setVisibility(View.VISIBLE);
		}
	}

	public void hideHeaderViews() {
		if (mHeaderView != null) {
			mHeaderView.setVisibility(View.GONE);
		}
	}
}
