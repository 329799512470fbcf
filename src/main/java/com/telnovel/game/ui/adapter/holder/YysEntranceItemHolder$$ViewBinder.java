/*
 * Connects the two view fields of YysEntranceItemHolder to the row layout. bind looks up each view
 * by id with findRequiredView, which fails with the given field name if the view is missing, and
 * casts it; unbind clears both fields so the views can be released.
 */
package com.telnovel.game.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnovel.game.R;

public class YysEntranceItemHolder$$ViewBinder<T extends YysEntranceItemHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.entranceTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.entrance_title, "field 'entranceTitle'"), R.id.entrance_title, "field 'entranceTitle'");
        target.entranceTagList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.entrance_tag_list, "field 'entranceTagList'"), R.id.entrance_tag_list, "field 'entranceTagList'");
    }

    @Override
    public void unbind(T target) {
        target.entranceTitle = null;
        target.entranceTagList = null;

    }
}
