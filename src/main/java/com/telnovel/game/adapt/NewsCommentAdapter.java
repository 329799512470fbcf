/*
 * Lists CYComment items, each with its text, the author's nickname and a formatted creation time.
 * Text longer than controlNum characters is cut short and a show-all view appears. Tapping that
 * view reveals the full text in the same row.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.StringUtils;
import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;

public class NewsCommentAdapter extends BaseAdapter {
    private ArrayList<CYComment> list;
    private Context context;

    // 评论超过此字数时截断，并显示“显示全部”
    private int controlNum = 200;

    public NewsCommentAdapter(Context context, ArrayList<CYComment> list){
        this.context = context;
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = View.inflate(context, R.layout.news_detail_comment_layout, null);
            holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.nickName = (TextView) view.findViewById(R.id.nick_name);
            holder.data = (TextView) view.findViewById(R.id.data);
            holder.showAll = (TextView) view.findViewById(R.id.showAll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final CYComment comment = list.get(i);

        final String content = comment.content;
        // With controlNum at 200, a 250-character comment shows its first 200 characters plus the
        // show-all view, while one of exactly 200 characters shows in full.
        if(content.length() > controlNum){
            holder.showAll.setVisibility(View.VISIBLE);
            holder.content.setText(content.substring(0, controlNum));
        }else{
            holder.showAll.setVisibility(View.GONE);
            holder.content.setText(comment.content);
        }
        holder.nickName.setText("来自 " + comment.passport.nickname);
        // create_time is turned into display text by StringUtils.convertNewsTime.
        holder.data.setText(StringUtils.convertNewsTime(comment.create_time));
        final ViewHolder finalHolder = holder;
        // The listener is set on every bind and captures this comment's full text. The expanded
        // state is not remembered, so a row rebound after scrolling is cut short again.
        holder.showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.showAll.setVisibility(View.GONE);
                finalHolder.content.setText(content);
            }
        });
        return view;
    }

    /**
     * Stored as the row view's tag; data holds the formatted time text.
     */
    private class ViewHolder{
        TextView content;
        TextView nickName;
        TextView data;
        TextView showAll;
    }
}
