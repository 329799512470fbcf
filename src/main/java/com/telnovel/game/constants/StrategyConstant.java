/*
 * Numeric ids for the strategy page: the tab count, menu type codes 1 to 18 plus -1 for the
 * download-game menu, and carousel item types 1 to 4. The nested IntentParams class holds the
 * string keys used to pass strategy data between screens. The style aliases reuse menu numbers, so
 * a Java switch cannot list both an alias and its twin as separate case labels.
 */
package com.telnovel.game.constants;

public class StrategyConstant {
    /** 攻略页面分几个tab */
    public final static int STRATEGY_TAB_COUNT = 4;

    /** 下载游戏菜单id */
    public final static int MENUID_DOWNLOAD_GAME = -1;

    /**
     * 攻略资讯
     */
    public final static int MENU_NEWS = 1;

    /**
     * 视频攻略
     */
    public final static int MENU_VIDEO = 2;

    /**
     * 专区攻略
     */
    public final static int MENU_GROUP = 3;

    /**
     * webview
     */
    public final static int MENU_WEBVIEW = 4;

    /**
     * 活动
     */
    public final static int MENU_ACTIVITY = 5;

    /**
     * 游戏图集
     */
    public final static int MENU_PIC = 6;

    /**
     * CMS图集
     */
    public final static int MENU_CMS_PIC = 7;

    /**
     * 下载
     */
    public final static int MENU_DOWNLOAD = 8;

    /**
     * 直播
     */
    public final static int MENU_LIVE = 9;

    /**
     * Same value as MENU_WEBVIEW, so a menu type of 4 matches both constants.
     */
    public final static int MENU_STYLE4 = 4;

    /**
     * Same value as MENU_LIVE; a menu type of 9 satisfies both comparisons.
     */
    public final static int MENU_STYLE9 = 9;

    /**
     * 礼包
     */
    public final static int MENU_GIFT = 10;

    /**
     * 自定义活动
     */
    public final static int MENU_CUSTOMACTIVITY = 11;

    /**
     * 广告
     */
    public final static int MENU_ADV = 12;

    /**
     * 游戏下载
     */
    public final static int MENU_GAME_LOAD = 13;

    /**
     * menu14，百科，百科
     */
    public final static int MENU_BAIKE = 14;

    /**
     * menu15，原创评测，原创评测
     */
    public final static int MENU_ORIGINAL = 15;
    
    /**
     * menu16，游戏中心，游戏中心
     */
    public final static int MENU_CENTER = 16;
    
    /**
     * menu17，社区，社区tab
     */
    public final static int MENU_COMMUNITY = 17;
    
    /**
     * menu18，赛事，赛事
     */
    public final static int MENU_CONTEST = 18;


    /**
     * Extra key names shared by the writing and the reading side; both must use the same constant,
     * since a key spelled differently simply reads back as absent.
     */
    public static class IntentParams {
        /** 攻略频道所有menu信息 */
        public final static String STRATEGY_MENU = "strategy_menu";

        /**
         * Key for the strategy focus data, passed alongside STRATEGY_MENU.
         */
        public final static String STRATEGY_FOCUS = "strategy_focus";

        public final static String STRATEGY_HOT = "strategy_hot";

        /** 攻略页面游戏分类 */
        public final static String STRATEGY_MENU_ID = "strategy_menu_id";

        /** 攻略页面游戏分类类型 */
        public final static String STRATEGY_TYPE = "strategy_type";

        /** 攻略信息 */
        public final static String STRATEGY_INFO = "strategy_info";

        /** 类型 */
        public static final String TYPE = "type";

        /** 攻略id，资讯id */
        public static final String STRATEGY_ID = "strategy_id";

        /** 标题 */
        public static final String TITLE = "title";
        
        /** 游戏code */
        public static final String GAME_CODE = "game_code";
        
        /** 图集分类id */
        public static final String PICGROUP_ID = "picGroupId";
        
        /** 图集标题标题 */
        public static final String PICGROUP_TITLE = "picGroupTitle";
        
        /** 图集数据 */
        public static final String PICGROUP_DATA = "picGroupData";
    }

    /** 轮播类型：跳转url/新闻/视频/图集 */
    public static final int CAROUSEL_URL = 1;
    /**
     * Carousel types continue from CAROUSEL_URL, and each carousel entry carries one of the four
     * values.
     */
    public static final int CAROUSEL_NEWS = 2;
    public static final int CAROUSEL_VIDEO = 3;
    public static final int CAROUSEL_IMAGE = 4;

}
