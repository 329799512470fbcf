/*
 * Holds one entrance row. The first constructor inflates the row layout into parent without
 * attaching it, and the second passes the view to RecyclerView and calls ButterKnife.bind to fill
 * the title and tag list fields. The getters hand those views to YysEntranceListAdapter.
 */
package com.telnovel.game.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnovel.game.R;

public class YysEntranceItemHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.entrance_title)
    TextView entranceTitle;
    @Bind(R.id.entrance_tag_list)
    RecyclerView entranceTagList;

    public YysEntranceItemHolder(LayoutInflater inflate, ViewGroup parent) {
        this(inflate.inflate(R.layout.item_yys_entrance, parent, false));
    }

    public YysEntranceItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public TextView getTitleView() {
        return entranceTitle;
    }

    public RecyclerView getTagListView() {
        return entranceTagList;
    }
}
