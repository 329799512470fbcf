/*
 * Maps each data need of the app's screens to one server endpoint and a matching AjaxUtil builder,
 * then returns the built Ajax to the caller. Most paths are appended to
 * GlobleConstant.SHOUYOU_DOMAIN. The comment calls take their URL from CyanClient, the hot-word
 * call uses GlobleConstant.URL_HOTWORD whole, and the detail call uses GlobleConstant.BaseURL. The
 * chosen builder decides what gets attached: getJSON and postJSON add a JSONParser, get and post
 * add no parser, and getImage skips the shared headers. No listener or request data is set here,
 * so any callback or parameters must be set on the returned object.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;

import com.zenlanor.fz.syframework.net.Ajax;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.cyan.CyanClient;

/**
 * Ajax任务工厂
 */
public class AjaxTaskFactory {

    /**
     * 首页Ajax：获取图片请求
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getImageResourceAjax(Context ctx, String url) {
        // Uses getImage(ctx, url), so the default ImageParser is attached, the listener is null,
        // and none of the shared headers from setDefault are set on this request.
        return AjaxUtil.getImage(ctx, url);
    }

    /**
     * 榜单攻略tab：获取 顶部手游的Ajax；“逻辑”已完备
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getTopGameAjax(Context ctx) {
        // Uses the same builder as the other getJSON calls in this class: a JSONParser is
        // attached, and the listener and data map are left null.
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/android/v2_3/index/topgames");
    }

    /**
     * 榜单攻略tab：获取 排行榜游戏数据的Ajax；“逻辑”已完备
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getHomeGameList(Context ctx) {
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/game/gameBlockList");
    }

    /**
     * 首页Ajax：获取幻灯片请求
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getSlidePlayAjax(Context ctx) {
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/index/topic");
    }

    /**
     * 首页Ajax：获得搜索热词的Ajax; 包括API请求url,“逻辑”已完备
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getSearchHotWord(Context ctx) {
        // URL_HOTWORD is used as the full address and is not appended to SHOUYOU_DOMAIN.
        return AjaxUtil.getJSON(ctx, GlobleConstant.URL_HOTWORD);
    }

    /**
     * 首页Ajax：获得图片的幻灯片请求；“逻辑”已完备
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getGamePicList(Context ctx) {
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/game/screenshot");
    }

    /**
     * 首页Ajax：获得游戏介绍数据的Ajax,“逻辑”已经完备
     *
     * @return 带有完整“逻辑”的Ajax对象
     */
    public Ajax getGameIntroduceAjax(Context ctx) {
        // This call uses AjaxUtil.get rather than getJSON, so no parser is attached here, unlike
        // the JSON calls around it.
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/game/gameInfo");
    }

    /**
     * 首页Ajax：获取游戏内容
     *
     * @param gameCode 游戏编码
     */
    public Ajax getDetailEvaluatAjax(Context ctx, String gameCode) {
        // The placeholder is replaced inside the path literal before the path is joined to
        // BaseURL. For example, gameCode "g12" gives BaseURL + "/rest/cont/popgame/g12/news". A
        // null gameCode makes String.replace throw NullPointerException, and the code is inserted
        // without URL encoding.
        String url = GlobleConstant.BaseURL + "/rest/cont/popgame/{gameCode}/news".replace("{gameCode}", gameCode);
        return AjaxUtil.getJSON(ctx, url);
    }

    /**
     * 评论Ajax：获取评论数量的Ajax
     *
     * @param ctx 上下文Activity
     * @return Ajax对象
     */
    public Ajax getGameCommentLoadAjax(Context ctx) {
        // The four comment methods differ only in the type code passed to CyanClient.getUrlByType
        // (301, 302, 303 or 304) and in whether they use getJSON or post.
        return AjaxUtil.getJSON(ctx, CyanClient.getUrlByType(301));
    }

    /**
     * 评论Ajax：获取评论列表的Ajax
     *
     * @param ctx 上下文Activity
     * @return Ajax对象
     */
    public Ajax getGameCommentListAjax(Context ctx) {
        return AjaxUtil.getJSON(ctx, CyanClient.getUrlByType(302));
    }

    /**
     * 评论Ajax：提交评论的Ajax,如果提交成功，返回响应信息
     *
     * @param ctx 上下文Activity
     * @return Ajax对象
     */
    public Ajax postGameCommentAjax(Context ctx) {
        // Built with post rather than postJSON, so no parser is attached to the submit response.
        return AjaxUtil.post(ctx, CyanClient.getUrlByType(304));
    }

    /**
     * 评论Ajax：获得评论数量的Ajax
     *
     * @param ctx 上下文
     * @return Ajax对象
     */
    public Ajax getGameCommentCountsAjax(Context ctx) {
        return AjaxUtil.getJSON(ctx, CyanClient.getUrlByType(303));
    }

    /**
     * 举报请求的Ajax
     *
     * @param ctx 上下文Activity
     * @return Ajax对象
     */
    public Ajax getMyReportAjax(Context ctx) {
        // Also built with post and has no parser; any report fields must be added as data on the
        // returned Ajax.
        return AjaxUtil.post(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/mine/report");
    }

    /**
     * 测试资格 卡片Ajax
     */
    public Ajax getTestTodayAjax(Context ctx) {
        // This method and the rank-card methods after it, down to getRankUpAjax, all call
        // AjaxUtil.get on a "/rank/<name>" path and differ only in that last segment.
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/test");
    }

    /**
     * 礼包攻略 卡片Ajax
     */
    public Ajax getServeAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/service");
    }

    /**
     * 99服xx礼包 卡片Ajax
     */

    public Ajax getRankNineNineAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/ninenine");
    }

    /**
     * 最受欢迎榜 卡片Ajax
     */

    public Ajax getRankAllAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/main");
    }

    /**
     * 期待榜 卡片Ajax
     */
    public Ajax getRankAwaitAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/await");
    }

    /**
     * 上升榜 卡片Ajax
     */
    public Ajax getRankUpAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/rank/rise");
    }

    /**
     * 游戏分类tab：获得游戏分类数据的Ajax
     *
     * @param ctx 上下文
     * @return Ajax对象
     */
    public Ajax getGameClassifyAjax(Context ctx) {
        // Sends to "/classify/newtypes"; getGameListAjax and getNewGameListAjax below use the
        // separate "/classify/list" and "/classify/newlist" paths.
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/classify/newtypes");
    }

    /**
     * 游戏分类tab：必玩游戏AJax
     */
    public Ajax getMustPlayAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/game/deemedToBeFunGameList");
    }

    /**
     * 游戏分类tab：获取游戏分类列表AJax
     *
     * @param ctx 上下文
     */
    public Ajax getGameListAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/classify/list");
    }

    /**
     * 游戏分类--某一分类里的游戏 Ajax
     */
    public Ajax getNewGameListAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/classify/newlist");
    }


    /**
     * 排行榜tab：获得已安装游戏的Ajax,更新游戏比对
     *
     * @param ctx 上下文
     * @return ajax对象
     */
    public Ajax getInstalledGameAjax(Context ctx) {

        // This method and getUpdateGameAjax build identical postJSON requests to
        // "/game/gameUpdate", so as built they are interchangeable. No data for the comparison is
        // set here.
        return AjaxUtil.postJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/game/gameUpdate");
    }

    /**
     * 排行榜tab：更新游戏的Ajax
     *
     * @param ctx 上下文
     * @return ajax对象
     */
    public Ajax getUpdateGameAjax(Context ctx) {

        // Same endpoint, builder and setup as getInstalledGameAjax.
        return AjaxUtil.postJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN
                + "/game/gameUpdate");
    }

    /**
     * 首页tab：最新上架tab Ajax
     */
    public Ajax getLatestAddedList(Context ctx) {
        // Sends to "/newgame/uplist"; getSoonAddedList differs only in using "/newgame/upinglist".
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/newgame/uplist");
    }

    /**
     * 首页tab：即将上架tab Ajax
     */
    public Ajax getSoonAddedList(Context ctx) {
        return AjaxUtil.getJSON(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/newgame/upinglist");
    }

    /**
     * 更新下载记录的Ajax
     *
     * @param ctx 上下文
     * @return ajax对象
     */
    public Ajax updateDownloadCountAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/download/hit");
    }

    /**
     * 侧栏推广首页推荐的Ajax
     */
    public Ajax getDailyRecommendAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/game/dailyRecommendations");
    }

    /**
     * 首页推荐游戏列表接口
     */
    public Ajax syGameRecommendAjax(Context ctx) {
        return AjaxUtil.get(ctx, GlobleConstant.SHOUYOU_DOMAIN + "/index/recommendGames");
    }

    /**
     * A plain get with no parser, like updateDownloadCountAjax. It only builds a request to
     * "/game/gameDownload" and does not go through AjaxUtil.downLoadFile.
     */
    public Ajax getGameDownloadAjax(Context context) {
        return AjaxUtil.get(context, GlobleConstant.SHOUYOU_DOMAIN + "/game/gameDownload");
    }


}
