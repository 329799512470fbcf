package com.telnovel.game.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.telnovel.game.shouyougame.view.DropDownUpListView;

/**
 * 带下拉刷新/上拉加载(DropDownUpListView)的分组列表：
 * 每组第一项上面插入分组头；滚动时当前组的分组头停在列表顶部，下一组的头顶上来时把它推走。
 */
public class StickyListHeadersListView extends DropDownUpListView {

	private StickyListHeadersAdapter mStickyAdapter;
	private View mStickyHeader;
	private long mStickyHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			mStickyAdapter = (StickyListHeadersAdapter) adapter;
			super.setAdapter(new SectionAdapter(mStickyAdapter));
		} else {
			mStickyAdapter = null;
			super.setAdapter(adapter);
		}
		mStickyHeader = null;
		mStickyHeaderId = Long.MIN_VALUE;
	}

	/** 该项是否为本组的第一项(需要显示分组头) */
	boolean isSectionStart(int position) {
		return position == 0 || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mStickyAdapter == null || mStickyAdapter.getCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mStickyAdapter.getCount()) {
			return;
		}
		View firstChild = getChildAt(getHeaderViewsCount() > getFirstVisiblePosition()
				? getHeaderViewsCount() - getFirstVisiblePosition() : 0);
		if (firstChild == null || firstChild.getTop() > 0) {
			return;
		}
		long headerId = mStickyAdapter.getHeaderId(first);
		if (mStickyHeader == null || headerId != mStickyHeaderId) {
			mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
			mStickyHeaderId = headerId;
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mStickyHeader.measure(widthSpec, heightSpec);
			mStickyHeader.layout(0, 0, mStickyHeader.getMeasuredWidth(), mStickyHeader.getMeasuredHeight());
		}
		// 下一组的第一项顶上来时把当前头往上推
		int offset = 0;
		int headerHeight = mStickyHeader.getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			int pos = first + i;
			if (pos >= mStickyAdapter.getCount()) {
				break;
			}
			View child = getChildAt(i);
			if (child.getTop() >= headerHeight) {
				break;
			}
			if (isSectionStart(pos)) {
				offset = child.getTop() - headerHeight;
				break;
			}
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		mStickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/** 把分组头和项合成一行 */
	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter inner;
		private final DataSetObserver innerObserver;
		private int observerCount;

		SectionAdapter(StickyListHeadersAdapter inner) {
			this.inner = inner;
			innerObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					mStickyHeaderId = Long.MIN_VALUE;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			if (observerCount++ == 0) {
				inner.registerDataSetObserver(innerObserver);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (--observerCount == 0) {
				inner.unregisterDataSetObserver(innerObserver);
			}
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View oldHeader = null;
			View oldItem = null;
			if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
				row = (LinearLayout) convertView;
				if (row.getChildCount() == 2) {
					oldHeader = row.getChildAt(0);
					oldItem = row.getChildAt(1);
				} else if (row.getChildCount() == 1) {
					oldItem = row.getChildAt(0);
				}
				row.removeAllViews();
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setTag(SectionAdapter.class);
			}
			if (isSectionStart(position)) {
				row.addView(inner.getHeaderView(position, oldHeader, row));
			}
			row.addView(inner.getView(position, oldItem, row));
			return row;
		}
	}
}
