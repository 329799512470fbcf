/*
 * Lays out every item as its own single-cell table row, with each cell view coming from the
 * inherited getItemView. The number of rows equals the number of items.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.widget.TableLayout;

import java.util.ArrayList;

/**
 * 头条"热门推荐"区块：广告(AdWrapper)逐行排列。与 TableAdapter 相同的单元格视图，但不限于前五项，
 * 服务器给几条推荐位就显示几条。
 */
public class TopLineActTableAdapter extends TableAdapter {

	public TopLineActTableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
		super(columnCount, layout, items, context);
	}

	@Override
	protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
		// Removes earlier rows so a rebuild does not stack new rows under old ones.
		layout.removeAllViews();
		// One row per item regardless of columnCount, which this override does not use, and with
		// no cap on the item count.
		for (int i = 0; i < items.size(); i++) {
			android.widget.TableRow row = new android.widget.TableRow(context);
			android.widget.TableRow.LayoutParams itemParam = new android.widget.TableRow.LayoutParams(0,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Zero width with weight 1 makes the single cell span the row's full width.
			itemParam.weight = 1;
			row.addView(getItemView(context, items.get(i), i), itemParam);
			layout.addView(row, new TableLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
