package com.telnovel.game.ui.adapter.event;

/**
 * RecyclerView底部滑动监听接口。
 */
public interface OnBottomListener {
    /*** RecyclerView滑动到了底部*/
    public void onLoadMore(int newState);
}
