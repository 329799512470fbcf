/*
 * Base adapter for the collection lists that overlays a check mark on a row while the edit flag is
 * on. A subclass calls handlerShaderView from getView with the row view and whether the row is
 * selected. The mark is created the first time it is needed in edit mode, found again by id on
 * recycled views, and hidden rather than removed when editing ends.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovel.game.R;

/**
 * 我的收藏各列表的基类：编辑状态下在每项右上角盖一个勾选标记(选中/未选中)。
 */
public abstract class MyCollectBaseAdapter extends BaseAdapter {

	/** 收藏的种类 */
	public enum TYPE_TAB {
		VIDEO_TAB, NEWS_TAB, GALLERY_TAB
	}

	/** 盖在项上的勾选标记的 view id，子类按自己的布局设定 */
	protected int ADD_IMAGE_VIEW_FOR_ID = 100;

	private boolean mEditState = false;

	public boolean isEditState() {
		return mEditState;
	}

	public void setEditState(boolean editState) {
		mEditState = editState;
		// Refreshes the list so each visible row shows or hides its mark at once.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 编辑状态下显示勾选标记，selected 决定是否为选中样式；非编辑状态隐藏。
	 */
	protected void handlerShaderView(Context context, int position, View view, boolean selected, TYPE_TAB tab) {
		// Only a ViewGroup can host the added mark, so any other view is left untouched.
		if (!(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) view;
		ImageView mark = (ImageView) group.findViewById(ADD_IMAGE_VIEW_FOR_ID);
		if (mark == null) {
			// Outside edit mode, a row that never had a mark needs none, so nothing is added.
			if (!mEditState) {
				return;
			}
			mark = new ImageView(context);
			mark.setId(ADD_IMAGE_VIEW_FOR_ID);
			// Converts 24dp to pixels. At density 3.0 this gives 72 px.
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			if (group instanceof FrameLayout) {
				group.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			} else if (group instanceof RelativeLayout) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				group.addView(mark, lp);
			} else {
				// Any other kind of group gets the mark as its first child with plain size params,
				// so where it sits depends on that layout.
				group.addView(mark, 0, new ViewGroup.LayoutParams(size, size));
			}
		}
		mark.setVisibility(mEditState ? View.VISIBLE : View.GONE);
		mark.setImageResource(selected ? R.drawable.edit_selected : R.drawable.edit_tick);
	}
}
