/*
 * Lets a type build an AppBean and get or set its stats position string.
 */
package com.telnovel.game.download;

import com.telnovel.game.bean.AppBean;

/**
 * 用于游戏的创建
 */
public interface Downloadable {

    AppBean createApp();

    String getStatsPos();

    void setStatsPos(String statsPos);
}
