/*
 * Shows the news items of one entrance as clickable tags and opens a detail screen for the tapped
 * one. setTags stores the list and refreshes. Each bind sets the tag text to the item title and
 * attaches a click listener that goes through onTagClick to openNewsDetail. That method logs a
 * tracking event and starts NewsDetailActivity with the item's channel and id.
 */
package com.telnovel.game.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.util.EventTracker;
import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.ui.adapter.holder.YysEntranceTagItemHolder;

import java.util.List;

public class YysEntranceTagAdapter extends RecyclerView.Adapter {
    private Activity          activity;
    private List<NewsItemBean> tags;

    public YysEntranceTagAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagHolder((YysEntranceTagItemHolder) holder, position);
    }

    public YysEntranceTagItemHolder createTagHolder(ViewGroup parent, int viewType) {
        return new YysEntranceTagItemHolder(LayoutInflater.from(activity), parent);
    }

    public void bindTagHolder(YysEntranceTagItemHolder holder, int pos) {
        final NewsItemBean tagInfo = tags.get(pos);
        holder.getTagView().setText(tagInfo.getTitle());
        // The listener captures the item bound here; a later bind of this holder replaces it with
        // one for the new item.
        holder.getTagView().setOnClickListener(v -> onTagClick(tagInfo, v));
    }

    void onTagClick(NewsItemBean tagInfo, View v) {
        openNewsDetail(tagInfo);
    }

    /**
     * 打开新闻详情
     */
    private void openNewsDetail(NewsItemBean news) {
        EventTracker.onEvent("阴阳师攻略详情页入口标签", "具体标签", news.getTitle() + "");
        Intent          intent = new Intent(activity, NewsDetailActivity.class);
        Bundle          bundle = new Bundle();
        // The id is stored as a string, built by string concatenation, alongside the channel under
        // fixed keys.
        bundle.putString("CHANNEL_id", (news.getNewsChannel()));
        bundle.putString("NEWS_IDS", news.getId() + "");
        bundle.putString("NEWS_URI", "");
        bundle.putInt("request_type", 2);
        bundle.putInt("fgmt_arg_type", 2);
        intent.putExtras(bundle);
        // Uses the Activity given to the constructor, so no new-task flag is needed.
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<NewsItemBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }
}
