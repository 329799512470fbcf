package com.telnovel.game.ui.adapter.event;

import android.view.View;

/**
 * item is the data at position, so listeners need no adapter lookup.
 */
public interface OnItemClickListener<DataType> {
    /**
     * 当Item被点击的时候回调该方法。
     *
     * @param position 被点击的item的位置,这里的position是adapter里面的坐标。
     * @param v        被点击的View
     * @param item     当前Item的数据
     */
    void onItemClick(int position, View v, DataType item);
}
