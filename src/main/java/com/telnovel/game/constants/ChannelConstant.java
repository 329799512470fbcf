/*
 * Integer codes 1 to 8, each distinct here, naming the channel-style pages: channel, strategy,
 * news, game, search, strategy search and two more.
 */
package com.telnovel.game.constants;

public class ChannelConstant {
    /*频道*/
    public final static int CHANNEL = 1;
    /*攻略*/
    public final static int STRATEGY = 2;
    /*新闻*/
    public final static int NEWS = 3;
   /*游戏*/
    public final static int SHOUYOUGAME = 4;
   /*搜索*/
    public final static int SEARCH = 5;
   /*攻略搜索*/
    public final static int STRATEGY_SEARCH = 6 ;

    public final static int RELATED = 7;
    public final static int MORELIKE = 8;
}
