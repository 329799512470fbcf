/*
 * Holds one tag cell. The first constructor inflates the tag layout without attaching it to
 * parent, and the second runs ButterKnife.bind to fill entranceTag, which getTagView hands to
 * YysEntranceTagAdapter for its text and click handling.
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

public class YysEntranceTagItemHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.entrance_tag)
    TextView entranceTag;

    public YysEntranceTagItemHolder(LayoutInflater inflate, ViewGroup parent) {
        this(inflate.inflate(R.layout.item_yys_entrance_tag, parent, false));
    }

    public YysEntranceTagItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public TextView getTagView() {
        return entranceTag;
    }
}
