/*
 * Provides static entry points for recording analytics events, page visits and module
 * interactions, all forwarding to helpers inherited from BIBaseStatistics. Plain events go through
 * setBiEvent with an optional string map. Page tracking calls onPageStart on entry and onPageEnd
 * on exit. The ad, sub and dist module methods each build a JSONObject tagged with an ActionKind
 * value and hand it to distributeMethod. get14Section turns a zero-based position into a bucket
 * label, and the nested BIPage class holds page names for setPage.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BIStatistics extends BIBaseStatistics {

    /**
     * 外部自定义的埋点
     *
     * @param eventId
     */
    public static void setEvent(String eventId) {
        // Same as sending the event with a null parameter map, so no key-value data is attached.
        setEvent(eventId, null);
    }

    /**
     * 带单个参数的埋点
     * k,v
     */
    public static void setEvent(String eventId, String key, String value) {
        // Both key and value must be non-empty for the pair to be attached; if either is null or
        // empty the event is still sent without parameters, e.g. key "from" with value "" records
        // the bare event.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // A new single-entry map is built on each call, so no map is shared between events.
            HashMap map = new HashMap();
            map.put(key, value);
            setEvent(eventId, map);
        } else {
            setEvent(eventId, null);
        }
    }

    /**
     * 带参数表的埋点
     *
     * @param eventId
     * @param keyValues
     */
    public static void setEvent(String eventId, Map<String, String> keyValues) {
        // Every setEvent overload ends here; the map may be null, and what happens to it is
        // decided by setBiEvent in the base class.
        setBiEvent(eventId, keyValues);
    }

    /**
     * 进入页面统计
     *
     * @param activity
     */
    public static void setPage(Context activity, String pageName, String pageIdentification) {
        // Passes both a display name, such as a BIPage constant, and a separate identification
        // string to onPageStart.
        onPageStart(activity, pageName, pageIdentification);
    }

    /**
     * 离开页面统计
     *
     * @param activity
     */
    public static void onExit(Context activity) {
        // Only the context is forwarded; the page name and identification given to setPage are not
        // passed again on exit.
        onPageEnd(activity);
    }

    /**
     * 设置广告模块 埋点
     *
     * @param adId
     * @param adName
     * @param adPos
     * @param adAct
     */
    public static void setMoudleAD(String adId, String adName, String adPos, BIBaseStatistics.ADAction adAct) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The action field tags the record with its module kind; sub and dist records use
            // their own ActionKind value and their own key prefix.
            jsonObject.put("action", ActionKind.ad);
            jsonObject.put("adid", adId);
            jsonObject.put("adname", adName);
            jsonObject.put("adpos", adPos);
            // The ADAction value is stored as an object, and it is written in its string form when
            // the JSONObject is serialized.
            jsonObject.put("adact", adAct);
            // Dispatch runs only if every put succeeded; on a JSONException the stack trace is
            // printed and the record is not sent.
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置游戏 资讯等模块 埋点
     *
     * @params subid
     * @params subname
     * @params subpos
     * @params subact
     */
    public static void setMoudleSub(String subid, String subname, String subpos, BIBaseStatistics.SubAction subact) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", ActionKind.sub);
            // Same layout as the ad record but with sub-prefixed keys; put with a null value
            // removes the key instead of storing it, so null arguments leave those fields out.
            jsonObject.put("subid", subid);
            jsonObject.put("subname", subname);
            jsonObject.put("subpos", subpos);
            jsonObject.put("subact", subact);
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置模块相互跳转
     *
     * @params distid
     * @params distname
     * @params disttype
     * @params distpos
     * @params distact
     * @params distcom
     */
    public static void setMoudleDist(String distid, String distname, String disttype, String distpos, BIBaseStatistics.DisAction distact, int distcom) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", ActionKind.dist);
            jsonObject.put("distid", distid);
            jsonObject.put("distname", distname);
            jsonObject.put("disttype", disttype);
            jsonObject.put("distpos", distpos);
            jsonObject.put("distact", distact);
            // distcom is the only numeric field and is stored as an int, not a string.
            jsonObject.put("distcom", distcom);
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数值转换成数值段
     *
     * @param num 数值
     * @return 描述段
     */
    public static String get14Section(int num) {
        String section = "未知";
        // Treats num as zero-based: values below 10 become their one-based rank, e.g. 0 gives "1位"
        // and 9 gives "10位"; negative input also lands here, so -3 gives "-2位".
        if (num < 10) {
            section = String.valueOf(num + 1) + "位";
        } else if (num >= 10 && num < 20) {
            section = "11/20位";
        } else if (num >= 20 && num < 50) {
            section = "21/50位";
        } else if (num >= 50 && num < 100) {
            section = "51/100位";
        } else if (num >= 100) {
            // Any num of 100 or more, up to Integer.MAX_VALUE, falls into this open-ended bucket.
            section = "100位之后";
        }
        return section;
    }


    /**
     * Page names passed as pageName to setPage; the string values are what gets recorded, so
     * renaming a constant leaves reports unchanged while editing a value changes them.
     */
    public static class BIPage {
        public static final String fm_show_shop_vip_p = "商城/购买紫色VIP页";
        public static final String fm_show_shop_vip_y = "商城/购买黄色VIP页";
        public static final String fm_show_shop_recharge = "商城/充值页";
        public static final String act_rank_all = "排行/总排行";
        public static final String act_rank_update = "排行/上升最快";
        public static final String act_rank_nine = "排行/99精品";
        public static final String act_gamelibrary_dyou_page = "排行榜/端游/";
        public static final String act_game_myreport_activity = "我的报告";
        public static final String act_login_activity = "登陆页面";
        public static final String act_game_detail_activity = "游戏详情页/手游";
        public static final String act_dyou_detail = "游戏详情页/端游";
        public static final String act_evented_list_activitye = "往期活动";
        public static final String act_eventing_list_activitye = "当前活动";
        public static final String act_gamelibrary_syou_page = "排行榜/手游/";
        public static final String act_commentactivity = "发表评论页面";
        public static final String act_comment_list_activitye = "评论列表页";
        public static final String act_bindingactivity = "手机号绑定";
        public static final String act_picsactivity = "图片列表页";
        public static final String act_albumdetailactivity = "图片详情页";
        public static final String act_albumgalleryactivity = "图片大图页";
        public static final String act_strategypicdetailactivity = "攻略图片详情页";
        public static final String act_jiongactivity = "内涵囧图";
        public static final String act_shareactivity = "分享界面";
        public static final String act_netgameactivity = "广场-排行首页";
        public static final String act_netgamedetailactivity = "网游排行详情页";
        public static final String act_personalsettingsactivity = "个人中心";
        public static final String act_news_detail_activity = "新闻详情页";
        public static final String act_news_list_activitye = "新闻列表页";
        public static final String act_videolist = "视频列表页";
        public static final String act_searcha_activity = "搜索热词页";
        /**
         * Same value as act_searcha_activity, so reports cannot tell these two pages apart by name
         * alone.
         */
        public static final String act_news_list_searcha_click = "搜索热词页";
        public static final String act_mainactivity = "主界面";
        public static final String act_game_main_activity = "游戏/首页";
        public static final String act_game_strategy_sub = "我的订阅";
        public static final String act_gift_mygift = "礼包中心/账号箱";
        public static final String act_gift_list = "礼包列表页";
        public static final String act_gift_mygift_setting = "个人/游戏/我的号箱";
        public static final String act_strategy_sub = "我的攻略订阅";
        public static final String act_person_app = "个人/精选应用";
        public static final String act_person_setting = "个人/应用设置";
        //手游
        public static final String act_gift_mobile_hottest = "礼包中心/手游/最热";
        public static final String act_gift_mobile_latest = "礼包中心/手游/最新";
        public static final String act_gift_mobile_recommend = "礼包中心/手游/推荐";
        public static final String act_gift_mobile_forecast = "礼包中心/手游/预告";
        //端游
        public static final String act_gift_pc_hottest = "礼包中心/端游/最热";
        public static final String act_gift_pc_latest = "礼包中心/端游/最新";
        public static final String act_gift_pc_recommend = "礼包中心/端游/推荐";
        public static final String act_gift_pc_forecast = "礼包中心/端游/预告";
        public static final String act_gift_search = "礼包搜索页";
        public static final String act_giftdetailactivity = "礼包详情";
        public static final String act_newsvideoplayactivity = "新闻视频播放页";
        public static final String act_webviewactivity = "h5页";
        public static final String act_offlinemanageactivity = "下载管理";
        public static final String act_strategymainactivity = "攻略详情页";
        /**
         * Same value as act_videolist.
         */
        public static final String act_videolistactivity = "视频列表页";
        public static final String act_videoplayactivity = "视频详情页";
        public static final String act_videolivelistactivity = "直播列表页";
        public static final String act_livevideoplayactivity = "直播视频播放页";
        public static final String act_gamelibrary_game_search = "找游戏排行榜";
        public static final String act_game_manager_game = "个人/管理/游戏管理";
        public static final String act_game_manager_downloading = "个人/管理/下载安装";
        public static final String act_game_manager_update = "个人/管理/更新游戏";
        public static final String act_searchactivity = "搜索";
        public static final String act_searcha_result_activity = "搜索页";
        public static final String act_guideactivity = "启动页";
        public static final String act_feedbackactivity = "意见反馈";
        public static final String act_messagecenter = "消息中心页";
        public static final String act_messagecenterdetail = "消息详情页";
        public static final String act_show_room_activity_port = "秀场房间页竖屏";
        public static final String act_show_room_activity_land = "秀场房间页横屏";
        public static final String act_show_room_activity = "秀场房间页";
        public static final String act_videoplaylandscape = "视频详情横屏页";
        public static final String act_show_home_activity = "秀场首页";
        public static final String act_show_recommend_activity = "推荐新主播列表";
        public static final String act_show_my_activity = "秀场我的";
        public static final String act_show_my_history_activity = "秀场历史";
        public static final String act_show_my_subscribed_activity = "关注的主播";
        public static final String act_show_shop_home_activity = "商城列表";
        public static final String act_show_feedback_activity = "秀场反馈";
        public static final String act_topline = "头条界面";
        public static final String act_topline_gamelibrary = "排行榜部分";
        public static final String act_live_play_activity = "直播间详情页";
        /**
         * Same value as act_live_play_activity, so portrait and landscape views are not separated
         * by page name.
         */
        public static final String act_live_play_activity_landscape = "直播间详情页";
        //新游评分活动
        public static final String act_evalue_latest_activity = "新游评分/最新上架列表";
        public static final String act_evalue_soon_activity = "新游评分/即将上架列表";
    }
}
