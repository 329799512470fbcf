/*
 * Declares BaseEditedAdapter, a list adapter base that keeps an edit-mode flag for its rows. The
 * fragment class itself adds nothing to Fragment.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

/**
 * 我的观看历史 / 订阅列表页。列表的 Adapter 都继承 BaseEditedAdapter：编辑模式下每行显示删除（取消订阅）按钮。
 */
public class MyHistoryAndSubscribedFragment extends Fragment {

	/** 可切换编辑模式的列表 Adapter；切换后刷新各行 */
	public static abstract class BaseEditedAdapter extends BaseAdapter {

		private boolean mEditMode;

		public boolean isEditMode() {
			return mEditMode;
		}

		public void setEditMode(boolean editMode) {
			// Rows are refreshed only when the flag actually changes, so setting the same value
			// again causes no redraw.
			if (mEditMode != editMode) {
				mEditMode = editMode;
				notifyDataSetChanged();
			}
		}
	}
}
