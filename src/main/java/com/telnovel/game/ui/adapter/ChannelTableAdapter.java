/*
 * Lays out a list of channels as a grid of equal-width text cells inside a TableLayout, padding
 * the last row with empty cells so every row has columnCount cells. The constructor stores the
 * column count, layout, items, selected id and context, then builds the grid at once. The
 * selection is kept as the string form of a channel id; setSelection stores a new one and rebuilds
 * the whole table, which is how a tapped cell becomes highlighted. Taps change the selection
 * first, then report the item and its position to the optional listener.
 */
package com.telnovel.game.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.mvp.model.ChannelBean;

import java.util.ArrayList;

/**
 * Description : 将频道数据源的List转化为表格View
 */
public class ChannelTableAdapter {
    private Context mContext;
    private ArrayList<? extends Object> mItems;
    private TableLayout mLayout;
    private int mColumnCount;
    /**
     * Selected channel id as a string, compared with String.valueOf(channel.getId()) for each
     * cell; null or empty means no cell is highlighted.
     */
    private String mCurSelection;
    private ItemClickListener mItemClickListener;

    /**
     * Leaves every field unset and builds no table.
     */
    public ChannelTableAdapter() {

    }

    public ChannelTableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items, String selectChannel, Context context) {
        mContext = context;
        mItems = items;
        mLayout = layout;
        mColumnCount = columnCount;
        mCurSelection = selectChannel;
        // The fields must be assigned before this call, because getItemView and addDivider read
        // mItems, mColumnCount and mCurSelection instead of the parameters.
        initLayout(columnCount, layout, items, context);
    }


    /**
     * 根据一行的列数，创建TableRow， 设置每个item的宽度，当超过列数的时候，创建新的Row
     *
     * @param columnCount 一行的列数
     */
    protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        // Clearing first lets setSelection rerun this method without stacking duplicate rows.
        layout.removeAllViews();
        int count = items.size();
        // Ceiling division; columnCount must be positive or this throws. For example, 7 items in 4
        // columns gives 1 row plus 1 for the remainder, so 2 rows and 8 cells.
        int rowCount = count / columnCount;
        if (count % columnCount != 0) rowCount++;

        TableRow row = null;
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.video_header_height);

        //因为是最后一行要补齐空的格子，所以循环次数要按照总的格子数来迭代
        for (int i = 0; i < (rowCount * columnCount); i++) {
            //表格item的布局参数
            TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0, itemHeight);
            // A width of 0 with weight 1 splits each row's width equally among its columns.
            itemParam.weight = 1;

            // Index 0 always starts a row, so row is non-null before the first addView.
            if (i % columnCount == 0) {
                row = new TableRow(context);
                //设置每一行的宽高
                TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(row, rowParam);
            }

            FrameLayout itemView;

            //最后一行补齐空的格子
            if (i >= count) {
                // Filler cells for indexes count up to rowCount*columnCount-1 (index 7 in the
                // 7-item example) get no text, click handler or dividers.
                itemView = new FrameLayout(context);
            } else {
                //将每个频道数据转换为View显示
                Object itemObj = mItems.get(i);
                itemView = getItemView(context, itemObj, i);
            }
            row.addView(itemView, itemParam);
        }
    }

    /**
     * 获取TableItem的视图
     */
    public FrameLayout getItemView(final Context context, final Object itemObj, final int position) {
        FrameLayout itemView = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(6, 6, 6, 6);
        // Every item must be a ChannelBean or this cast throws ClassCastException.
        final ChannelBean channel = (ChannelBean) itemObj;

        TextView tv_title = new TextView(context);
        tv_title.setText(channel.getName());
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setSingleLine();
        tv_title.setEllipsize(TextUtils.TruncateAt.END);

        //设置选中频道文字粗体
        if (!TextUtils.isEmpty(getSelection()) && getSelection().equals(String.valueOf(channel.getId()))) {
            tv_title.setTextColor(0xFFFFD200);
            tv_title.getPaint().setFakeBoldText(true);
        } else {
            tv_title.setTextColor(0xFF48423C);
        }


        if (channel instanceof ChannelBean && channel.getIsMark() == 1) {
            tv_title.setBackgroundResource(R.drawable.bg_channel_header);
        } else {
            tv_title.setBackgroundResource(android.R.color.transparent);
        }


        // setSelection rebuilds the table, so this cell is replaced before the listener runs; the
        // listener still gets the original item and index.
        tv_title.setOnClickListener(v -> {
            setSelection(String.valueOf(channel.getId()));
            //发出点击事件回调
            if (mItemClickListener != null) mItemClickListener.onItemClick(itemObj, position);
        });

        itemView.addView(tv_title, lp);

        addDivider(context, itemView, position, mColumnCount);

        return itemView;
    }

    /**
     * Adds a 1px line on the right edge unless the cell is in the last column, and a 1px line on
     * the bottom unless it is in the last row, each inset by divPadding. With 7 items in 4
     * columns, index 3 gets no right line and indexes 4 to 6 get no bottom line.
     */
    private void addDivider(Context cxt, FrameLayout itemView, int position, int columnCount) {
        int divPadding = cxt.getResources().getDimensionPixelSize(R.dimen.video_header_div_padding);

        //竖向的分割线
        View colDiv = new View(cxt);
        colDiv.setBackgroundResource(R.color.gray_line);
        FrameLayout.LayoutParams colParam = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        colParam.bottomMargin = divPadding;
        colParam.topMargin = divPadding;

        //横向的分割线
        View rowDiv = new View(cxt);
        rowDiv.setBackgroundResource(R.color.gray_line);
        FrameLayout.LayoutParams rowParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        rowParam.rightMargin = divPadding;
        rowParam.leftMargin = divPadding;

        if (position % columnCount != (columnCount - 1)) itemView.addView(colDiv, colParam);
        int count = mItems.size();
        int rowCount = count / columnCount;
        if (count % columnCount != 0) rowCount++;
        int curRow = position / columnCount;
        if (curRow != rowCount - 1) itemView.addView(rowDiv, rowParam);
    }

    public String getSelection(){
        return mCurSelection;
    }

    public void setSelection(String selection) {
        this.mCurSelection = selection;
        //重建表格以刷新选中状态
        initLayout(mColumnCount, mLayout,mItems,mContext);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 表格条目点击的回调类
     */
    public static interface ItemClickListener {
        /**
         * item is the object taken from the list and position is its index there.
         */
        public void onItemClick(Object item, int position);
    }
}
