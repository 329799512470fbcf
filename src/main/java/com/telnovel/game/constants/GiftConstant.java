package com.telnovel.game.constants;

/**
 * 礼包数据常量
 */
public class GiftConstant {
    /*手游频道*/
    public final static int SHOUYOU_GAME = 1;

    /*推荐游戏*/
    public final static int RECOMMENT_GAME = 2;

    /*攻略频道*/
    public final static int STARTEGY = 3;

    /*最新资讯*/
    public final static int LATEST_GAME = 4;

    /*搜索页面*/
    public final static int SEARCH = 5;
}
