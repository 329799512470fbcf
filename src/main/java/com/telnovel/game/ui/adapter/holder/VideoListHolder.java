/*
 * Looks up the cover, game name, play count, quality badge and title views in an item view once.
 * List code can then reuse them through the getters instead of searching the views on every bind.
 */
package com.telnovel.game.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 视频格子：封面、游戏名、播放次数、清晰度角标、标题。
 */
public class VideoListHolder {

    private final ImageView iv_pic;
    private final TextView tv_gamename;
    private final TextView tv_playerCount;
    private final TextView tv_quemark;
    private final TextView tv_title;

    public VideoListHolder(View itemView) {
        iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        tv_gamename = (TextView) itemView.findViewById(R.id.tv_gamename);
        tv_playerCount = (TextView) itemView.findViewById(R.id.tv_playCount);
        // The view under this id is cast to TextView, so the layout must declare it as one.
        tv_quemark = (TextView) itemView.findViewById(R.id.iv_quamark);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public ImageView getIv_pic() {
        return iv_pic;
    }

    public TextView getTv_gamename() {
        return tv_gamename;
    }

    public TextView getTv_playerCount() {
        return tv_playerCount;
    }

    public TextView getTv_quemark() {
        return tv_quemark;
    }

    public TextView getTv_title() {
        return tv_title;
    }
}
