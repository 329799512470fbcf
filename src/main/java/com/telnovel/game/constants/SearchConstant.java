/*
 * String keys that tag which kind of search is run: news, video, game, strategy, strategy from
 * inside the strategy page, and gift.
 */
package com.telnovel.game.constants;

public class SearchConstant {
    /*新闻搜索*/
    public final static String NEWS = "news";

    /*视频搜索*/
    public final static String VIDEO = "video";

    /*游戏搜索*/
    public final static String GAME = "game";

    /*攻略搜索*/
    public final static String STRATEGY = "strategy";

    /**攻略搜索（攻略页面调的）*/
    public static final String STRATEGY_INSIDE = "strategy_side";

    /**礼包搜索*/
    public static final String GIFT="gift";
}
