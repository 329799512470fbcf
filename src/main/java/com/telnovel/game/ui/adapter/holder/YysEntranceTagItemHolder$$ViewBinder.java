/*
 * Connects the single text field of YysEntranceTagItemHolder to its view by id, failing with the
 * field name if the layout lacks it, and clears the field on unbind.
 */
package com.telnovel.game.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnovel.game.R;

public class YysEntranceTagItemHolder$$ViewBinder<T extends YysEntranceTagItemHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.entranceTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.entrance_tag, "field 'entranceTag'"), R.id.entrance_tag, "field 'entranceTag'");
    }

    @Override
    public void unbind(T target) {
        target.entranceTag = null;
    }
}
