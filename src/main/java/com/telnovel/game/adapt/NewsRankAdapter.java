/*
 * Shows a game ranking list from GameRankDetail entries, binding title, intro, heat votes and a
 * logo into list_item_rank views recycled through a ViewHolder tag. Rank is taken from the list
 * position: the first three rows get medal images with empty rank text, and later rows get a
 * numbered badge. setData replaces the data without a refresh, while clear empties the list and
 * calls notifyDataSetChanged. getCount and getItem treat a null list as empty.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class NewsRankAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GameRankDetail> dataList;
    private static final String TAG = "NewsRankAdapter";

    /**
     * Keeps the caller's list reference, so a later setData(null) or clear() empties that same
     * list.
     */
    public NewsRankAdapter(Context c, ArrayList<GameRankDetail> data) {
        this.context = c;
        dataList = data;
    }

    /**
     * 设置数据
     * 
     * @param data
     */
    public void setData(ArrayList<GameRankDetail> data) {
        // A non-null argument is copied; null clears the current list in place. Neither branch
        // calls notifyDataSetChanged.
        if (data != null) {
            dataList = new ArrayList<GameRankDetail>(data);
        } else {
            if (dataList != null) {
                dataList.clear();
            }
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.list_item_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.ivRank = (ImageView) convertView
                    .findViewById(R.id.ivRank);
            viewHolder.tvRank = (TextView) convertView
                    .findViewById(R.id.tvRank);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            viewHolder.tvVotes = (TextView) convertView
                    .findViewById(R.id.tvVotes);
            viewHolder.ivImage = (ImageLoadView) convertView
                    .findViewById(R.id.ivImage);
            viewHolder.tvLead = (TextView) convertView.findViewById(R.id.tvLead);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end return the view without binding it.
        if (dataList.size() > position) {
            GameRankDetail gameData = dataList.get(position);
            // A null entry returns the view as it is, so a recycled row keeps the content of the
            // row it last showed.
            if (gameData == null) {
                Log.e(TAG, "dxt newsData is null position = " + position);
                return convertView;
            }
            viewHolder.tvTitle.setText(gameData.getGameName());
            viewHolder.tvLead.setText(gameData.getGameIntro());
            viewHolder.tvVotes.setText("票数:" + gameData.getHeats());

            viewHolder.ivImage.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_small);
            // Passes both the resized URL from ToolUtil and the raw logo URL to loadImageRetry.
            viewHolder.ivImage.loadImageRetry(ToolUtil.getGameRankListPicture(gameData.getLogoPicUrl(),
                                    ToolUtil.RankListPicSize),gameData.getLogoPicUrl());

            // Every branch resets whatever the other branch sets, because rows are recycled: medal
            // rows clear the text and badge background, and numbered rows clear the medal image.
            if (position < 3) {
                viewHolder.tvRank.setText("");
                switch (position) {
                case 0:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_one);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
                case 1:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_two);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
                case 2:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_three);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
                default:
                    break;
                }
            } else {
                viewHolder.ivRank.setImageDrawable(null);
                // Rank is one-based: position 4 shows "5".
                viewHolder.tvRank.setText(String.valueOf(position + 1));
                viewHolder.tvRank.setBackgroundResource(R.drawable.bg_rank);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivRank;
        TextView tvRank;
        TextView tvTitle;
        ImageLoadView ivImage;
        TextView tvVotes;
        TextView tvLead;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
