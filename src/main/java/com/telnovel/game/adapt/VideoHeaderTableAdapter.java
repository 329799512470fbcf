/*
 * Builds a TableLayout grid of channel cells, columnCount per row, directly in code rather than as
 * a list adapter. The table is rebuilt from scratch in the constructor and each time the selection
 * changes. Each cell compares its item's id with the selected id to choose its style. A tap first
 * selects the item, which rebuilds the table, and then tells the listener the item and its index.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;

/**
 * 把子频道列表排成每行 columnCount 个的表格(视频列表头部)。
 * 选中的频道高亮；点一个频道先把它设为选中(重建表格)再回调。最后一行用空格子补齐。
 */
public class VideoHeaderTableAdapter {

	public interface ItemClickListener {
		void onItemClick(Object itemObj, int position);
	}

	private final Context mContext;
	/**
	 * An item may be a HeaderObject or any other object; for other objects, the string form serves
	 * as both id and title.
	 */
	private final ArrayList<?> mItems;
	private final TableLayout mLayout;
	private final int mColumnCount;
	private String mCurSelection;
	private ItemClickListener mItemClickListener;

	public VideoHeaderTableAdapter(int columnCount, TableLayout layout, ArrayList<?> items, Context context) {
		mContext = context;
		mItems = items == null ? new ArrayList<Object>() : items;
		mLayout = layout;
		// Clamped to at least 1 so the row arithmetic never divides by zero.
		mColumnCount = Math.max(1, columnCount);
		initLayout();
	}

	public void setItemClickListener(ItemClickListener l) {
		mItemClickListener = l;
	}

	/** 按频道id设置选中项并重建表格 */
	public void setSelection(String id) {
		mCurSelection = id;
		initLayout();
	}

	public String getSelection() {
		return mCurSelection;
	}

	private void initLayout() {
		// All old rows are dropped, so no views from an earlier build are reused.
		mLayout.removeAllViews();
		int count = mItems.size();
		// Ceiling division. 7 items in 3 columns give 3 rows and 9 cells, and the last 2 cells are
		// empty FrameLayouts that keep the widths even. An empty list gives no rows.
		int rowCount = (count + mColumnCount - 1) / mColumnCount;
		int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_header_height);
		TableRow row = null;
		for (int i = 0; i < rowCount * mColumnCount; i++) {
			if (i % mColumnCount == 0) {
				row = new TableRow(mContext);
				mLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
			}
			// Width 0 with weight 1 splits each row equally among its cells.
			TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0, itemHeight);
			itemParam.weight = 1;
			row.addView(i < count ? getItemView(mItems.get(i), i) : new FrameLayout(mContext), itemParam);
		}
	}

	private static String idOf(Object item) {
		return item instanceof ScrollableHeader.HeaderObject ? ((ScrollableHeader.HeaderObject) item).getHeaderId()
				: String.valueOf(item);
	}

	private static String titleOf(Object item) {
		return item instanceof ScrollableHeader.HeaderObject ? ((ScrollableHeader.HeaderObject) item).getHeaderTitle()
				: String.valueOf(item);
	}

	private FrameLayout getItemView(final Object itemObj, final int position) {
		FrameLayout itemView = new FrameLayout(mContext);
		TextView title = new TextView(mContext);
		title.setText(titleOf(itemObj));
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		// A null or empty selection matches no item.
		boolean selected = !TextUtils.isEmpty(mCurSelection) && mCurSelection.equals(idOf(itemObj));
		title.setSelected(selected);
		// The selected and normal text colours are fixed ARGB values.
		title.setTextColor(selected ? 0xFFFFD200 : 0xFF48423C);
		title.getPaint().setFakeBoldText(selected);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rebuild runs before the callback, so the listener already sees the new id
				// through getSelection.
				setSelection(idOf(itemObj));
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(itemObj, position);
				}
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		itemView.addView(title, lp);
		int divPadding = mContext.getResources().getDimensionPixelSize(R.dimen.video_header_div_padding);
		// The last cell of each row gets no column divider. With 3 columns, positions 2, 5 and 8
		// skip it.
		if ((position + 1) % mColumnCount != 0) {
			View colDiv = new View(mContext);
			colDiv.setBackgroundResource(R.color.gray_line);
			FrameLayout.LayoutParams colParam = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.RIGHT);
			colParam.topMargin = divPadding;
			colParam.bottomMargin = divPadding;
			itemView.addView(colDiv, colParam);
		}
		View rowDiv = new View(mContext);
		rowDiv.setBackgroundResource(R.color.gray_line);
		// Every real cell gets a 1 px bottom line. Filler cells get none, because they are plain
		// FrameLayouts.
		itemView.addView(rowDiv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
		return itemView;
	}
}
