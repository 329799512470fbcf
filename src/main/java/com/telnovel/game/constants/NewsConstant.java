/*
 * Integer codes for news-section pages and tabs. The values are not unique: TOPIC and
 * VIDEO_STRATEGY are both 1, and STRATEGY and VIDEO_LIST are both 2. Code that compares against
 * these must know which group a value came from. NEWS_GAME_RANK is the one negative code.
 */
package com.telnovel.game.constants;

public class NewsConstant {
    /*新闻*/
    public final static int NEWS = 0;
    /*头条*/
    public final static int TOPLINE = 9;
    /*新闻_游戏排行*/
    public final static int NEWS_GAME_RANK = -22;
    /*游戏库*/
    public final static int GAME_LIBRARY = 8;
    /*攻略*/
    public final static int STRATEGY = 2;
    /*话题*/
    public final static int TOPIC = 1;
    /*游戏排行*/
    public final static int RANK = 3;
    /*攻略_搜索*/
    public final static int SEARCH = 4;
  /*攻略_攻略_搜索*/
    public final static int STRATEGY_SEARCH = 6;
    /*推送*/
    public final static int PUSH = 5;
    /*视频攻略*/
    public final static int VIDEO_STRATEGY = 1;
    /*视频列表*/
    public final static int VIDEO_LIST = 2;
    /*游玩游戏-游戏详情*/
    public final static int GAME_LIBRARY_DYOU_DETAIL = 7;
    /*直播*/
    public final static int LIVE = 10;
}
