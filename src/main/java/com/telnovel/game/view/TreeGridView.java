/*
 * Grid view that measures itself tall enough for all of its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 分类树里的子栏目网格：放在ExpandableListView的子项中，展开全部行，自身不滚动。
 */
public class TreeGridView extends GridView {

	public TreeGridView(Context context) {
		super(context);
	}

	public TreeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
		// bits store the mode. AT_MOST with that size lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
