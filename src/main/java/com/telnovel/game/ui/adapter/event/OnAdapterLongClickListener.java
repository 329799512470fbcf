package com.telnovel.game.ui.adapter.event;

import android.view.View;

/**
 * Long-press counterpart of OnAdapterClickListener, with the same position and item arguments.
 */
public interface OnAdapterLongClickListener<DataType> {
    /**
     * 当某个View被长按的时候回调该方法。
     *
     * @param position 点击View所在的Item,这里的position是adapter里面的坐标。
     * @param v        被点击的View
     * @param item     当前Item的数据
     */
    void onItemViewLongClick(int position, View v, DataType item);
}
