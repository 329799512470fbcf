/*
 * Adapts a list of YysEntrance objects to rows, each with a title and its own horizontal list of
 * tags. setEntrances stores the list and refreshes, then RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which pass the work to createItemHolder and bindItemHolder.
 */
package com.telnovel.game.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.mvp.model.YysEntrance;
import com.telnovel.game.ui.adapter.holder.YysEntranceItemHolder;

import java.util.List;

public class YysEntranceListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<YysEntrance> entrances;

    public YysEntranceListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((YysEntranceItemHolder) holder, position);
    }

    public YysEntranceItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new YysEntranceItemHolder(LayoutInflater.from(activity), parent);
    }

    public void bindItemHolder(YysEntranceItemHolder holder, int pos) {
        final YysEntrance entrance = entrances.get(pos);
        holder.getTitleView().setText(entrance.getName());
        final List<NewsItemBean> tags = entrance.getNewsList();
        // A new tag adapter and horizontal layout manager are built on every bind, so a recycled
        // row shows only the tags of the entrance now at this position.
        YysEntranceTagAdapter tagAdapter = new YysEntranceTagAdapter(activity);
        LinearLayoutManager   manager    = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        tagAdapter.setTags(tags);
        holder.getTagListView().setAdapter(tagAdapter);
        holder.getTagListView().setLayoutManager(manager);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setEntrances call, counts as zero rows.
        return entrances == null ? 0 : entrances.size();
    }

    /**
     * 设置门户
     */
    public void setEntrances(List<YysEntrance> entrances) {
        this.entrances = entrances;
        // Makes RecyclerView redraw its rows from the new list.
        notifyDataSetChanged();
    }
}
