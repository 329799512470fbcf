/*
 * Shows at most five related videos as cards in a TableLayout grid with columnCount equal-width
 * columns, padding the last row with blank views. Each card is inflated from item_video_list and
 * filled through a VideoListHolder with image, game name, play count and title. Tapping a card
 * records two statistics events, then opens VideoPlayActivity with the Video object and its id.
 * The table is built only by the constructor, and only when the list is non-null.
 */
package com.telnovel.game.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telnovel.game.R;
import com.telnovel.game.mvp.model.Video;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.ui.adapter.holder.VideoListHolder;
import com.telnovel.game.util.ImageUtil;
import com.telnovel.game.util.StatisticsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Description : 将Video数据源的List转化为表格View
 */
public class RelatedVideoTableAdapter {
    protected Context mContext;
    protected ArrayList<? extends Object> mItems;
    protected TableLayout mLayout;
    protected int mColumnCount;

    /**
     * Leaves every field unset and builds nothing.
     */
    public RelatedVideoTableAdapter() {

    }

    public RelatedVideoTableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        mContext = context;
        mItems = items;
        mLayout = layout;
        mColumnCount = columnCount;
        // A null list leaves the TableLayout as it is.
        if (mItems != null) {
            initLayout(columnCount, layout, items, context);
        }
    }


    /**
     * 根据一行的列数，创建TableRow， 设置每个item的宽度，当超过列数的时候，创建新的Row
     *
     * @param columnCount 一行的列数
     */
    private void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        layout.removeAllViews();
        int count = items.size();
        //最多只显示5个“相关推荐”
        if(count>5){
            count=5;
        }
        int rowCount = count / columnCount;
        if (count % columnCount != 0) rowCount++;

        TableRow row = null;

        //因为是最后一行要补齐空的格子，所以循环次数要按照总的格子数来迭代
        for (int i = 0; i < (rowCount * columnCount); i++) {
            //表格item的布局参数
            TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 makes all columns equal.
            itemParam.weight = 1;

            if (i % columnCount == 0) {
                row = new TableRow(context);
                //设置每一行的宽高
                TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(row, rowParam);
            }

            View itemView;

            //最后一行补齐空的格子
            if (i >= count) {
                itemView = new View(context);
            } else {
                //将每个Video数据转换为View显示
                Object itemObj = mItems.get(i);
                itemView = getItemView(context, itemObj, i);
            }
            row.addView(itemView, itemParam);
        }
    }

    /**
     * Only Video items produce a view; any other item yields null.
     */
    private View getItemView(Context context, Object itemObj, int i) {
        View itemView = null;


        if (itemObj instanceof Video) {
            Video itemData = (Video) itemObj;
            VideoListHolder holder;

            boolean hasChange = false;
            if (!hasChange) {
                // Each call inflates a new view with no parent, so its size inside the row comes
                // from itemParam in initLayout.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
                holder = new VideoListHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (VideoListHolder) itemView.getTag();
            }

            //图片的加载
            ImageUtil.load(context, holder.getIv_pic(), itemData.getPicUrl());

            //视频来源
            if(TextUtils.isEmpty(itemData.getGameName())){
                // The game name text is still set below; only its visibility changes.
                holder.getTv_gamename().setVisibility(View.GONE);
            }
            holder.getTv_gamename().setText(itemData.getGameName());
            //视频播放次数
            long mPlayedtimes = itemData.getPlayedTimes();
            // Counts above 10000 are shown in units of ten thousand with one decimal, e.g. 123456
            // becomes 12.3; exactly 10000 is printed as is.
            if (mPlayedtimes > 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                double times = mPlayedtimes / 10000.0;
                holder.getTv_playerCount().setText("播放：" + df.format(times) + "万");
            } else {
                holder.getTv_playerCount().setText("播放：" + String.valueOf(mPlayedtimes));
            }

            holder.getTv_quemark().setVisibility(View.GONE);

            //视频标题
            holder.getTv_title().setText(itemData.getTitle());

            itemView.setOnClickListener(v -> {

                // 统计事件 【详情页视频相关视频点击】
                StatisticsUtil.statsEvent("详情页视频相关视频点击");

                StatisticsUtil.statsEvent("内容点击不可分辨视频", "具体标题", itemData.getTitle());

                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("VIDEO", itemData);
                // The id is passed as a string extra alongside the whole Video object.
                intent.putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, itemData.getId() + "");

                context.startActivity(intent);
            });
        }


        return itemView;
    }

}
