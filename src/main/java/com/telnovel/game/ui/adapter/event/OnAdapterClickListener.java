package com.telnovel.game.ui.adapter.event;

import android.view.View;

/**
 * v is the view that was clicked, which may be a child inside the item.
 */
public interface OnAdapterClickListener<DataType> {
    /**
     * 当某个View被点击的时候回调该方法。
     *
     * @param position 点击View所在的Item,这里的position是adapter里面的坐标。
     * @param v        被点击的View
     * @param item     当前Item的数据
     */
    void onItemViewClick(int position, View v, DataType item);
}
