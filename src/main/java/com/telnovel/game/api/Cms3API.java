/*
 * Declares the content-service endpoints as Retrofit methods whose paths have no leading slash, so
 * each is appended to the path of the Cms3Server base address that ApiManager.create uses. Two
 * call styles are mixed: POST methods carry a BodyParam as the request body, while GET methods
 * send every argument as a path segment or query parameter. Listings page either by page and size
 * or by a timestamp cursor such as orderts, vts or mts that is passed back to the server. Every
 * method returns a Call over the raw ResponseBody, so unpacking the reply is left to the caller.
 * Retrofit omits a @Query parameter whose value is null, which only the String-typed parameters
 * can be, and it percent-encodes @Path values, so an id containing a slash stays a single segment.
 */
package com.telnovel.game.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.telnovel.game.mvp.model.BodyParam;

/**
 * 内容服务(Cms3Server，地址相对 .../cms/v4/)：POST 的请求体是 BodyParam 的JSON
 */
public interface Cms3API {

    /** 设备激活 {os,res,ua}；304 表示已激活 */
    @POST("activate")
    Call<ResponseBody> activate(@Body BodyParam params);

    /** 版本检查 {ver,channel} */
    @POST("sp/appVersion")
    Call<ResponseBody> getAppVersion(@Body BodyParam params);

    /** 是否已求过攻略/礼包 {gameCode,type} */
    @POST("beg/has")
    Call<ResponseBody> getHasBeg(@Body BodyParam params);

    /** 求攻略 {gameCode,gameName,type} */
    @POST("beg/strategy")
    Call<ResponseBody> getBegStrategy(@Body BodyParam params);

    /** 求礼包 {gameCode,gameName,type} */
    @POST("beg/gift")
    Call<ResponseBody> getBegGift(@Body BodyParam params);

    /** 意见反馈的回复 */
    @POST("feedback/{id}/reply")
    Call<ResponseBody> getFeedbackReply(@Path("id") long questId);

    /** 发送意见反馈 {content,preId,version,channel} */
    @POST("feedback/create")
    Call<ResponseBody> sendFeedback(@Body BodyParam params);

    /** 搜索热词 */
    @GET("sp/hotWord")
    Call<ResponseBody> getHotWord(@Query("category") String channel);

    /** 资讯详情 {nts,columnId} */
    @POST("ops/news/{id}")
    Call<ResponseBody> getNewDetailPost(@Body BodyParam params, @Path("id") String newsId);

    /**
     * Fetches the same news path as getNewDetailPost, but with GET and no body, so neither nts nor
     * columnId reaches the server; only the id in the path is sent.
     */
    @GET("ops/news/{id}")
    Call<ResponseBody> getNewDetailGet(@Path("id") String newsId);

    /** 攻略里的资讯详情 */
    @GET("cont/strategy/news/{id}")
    Call<ResponseBody> getNewDetailStategy(@Path("id") String newsId);

    /** 手游专区的资讯详情 */
    @GET("cont/popgame/news/{id}")
    Call<ResponseBody> getNewDetailPopgame(@Path("id") String newsId);

    /** 栏目资讯列表 {orderts,size} */
    @POST("ops/column/{id}/news")
    Call<ResponseBody> getNewsList(@Body BodyParam params, @Path("id") int columnId, @Query("page") int pageNum);

    /** 攻略菜单下的资讯 */
    @GET("cont/strategy/{id}/menu/{menuId}/news")
    Call<ResponseBody> getStrategyNewsList(@Path("id") int strategyId, @Path("menuId") int menuId, @Query("size") int size, @Query("orderts") long orderts);

    /** 搜索资讯 */
    @GET("search/news")
    Call<ResponseBody> getSearchNewsList(@Query("keyword") String keyword, @Query("page") int page, @Query("size") int size);

    /** 手游评测列表 */
    @GET("cont/popgame/{gameCode}/evaluation")
    Call<ResponseBody> getMobileGameEvaluationList(@Path("gameCode") String gameCode, @Query("orderts") long orderts, @Query("size") int size);

    /** 搜索手游 */
    @GET("search/mobilegame")
    Call<ResponseBody> getSearchMobileGameList(@Query("keyword") String keyword, @Query("page") int page, @Query("size") int size, @Query("type") int type);

    /** 游戏订阅数 {games} */
    @POST("subscribe/count")
    Call<ResponseBody> getSubscribeCount(@Body BodyParam params);

    /** 攻略信息 */
    @GET("cont/strategy/{id}/info")
    Call<ResponseBody> getStrategyInfo(@Path("id") int strategyId, @Query("ts") int ts);

    /** 推荐攻略 {gameCodes,type} */
    @POST("cont/strategy/recommend")
    Call<ResponseBody> getRcmdStrategy(@Body BodyParam params);

    /** 攻略列表 */
    @GET("cont/strategy/list")
    Call<ResponseBody> getStrategyList(@Query("page") int page, @Query("size") int size, @Query("type") int type, @Query("category") int category, @Query("mts") int mts);

    /** 专区攻略列表 */
    @GET("cont/strategy/zqlist")
    Call<ResponseBody> getZqStrategy(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    /** 攻略菜单 */
    @GET("cont/strategy/{id}/menu")
    Call<ResponseBody> getStrategyMenu(@Path("id") int strategyId, @Query("mts") int mts);

    /** 攻略二级菜单 */
    @GET("cont/strategy/{id}/menu/{menuId}")
    Call<ResponseBody> getStrategySecondMenu(@Path("id") int strategyId, @Path("menuId") int menuId, @Query("subts") int subts);

    /** 可订阅的全部游戏 */
    @GET("subscribe/all")
    Call<ResponseBody> getAllCanSub();

    /** 用户订阅的游戏 */
    @GET("subscribe/list")
    Call<ResponseBody> getAllSubscribes(@Query("passportId") String passportId);

    /** 订阅 {passport,gameCodes} */
    @POST("subscribe/add")
    Call<ResponseBody> addSubscribe(@Body BodyParam params);

    /** 取消订阅 {passport,gameCodes} */
    @POST("subscribe/del")
    Call<ResponseBody> delSubscribe(@Body BodyParam params);

    /** 改订阅数 {games} */
    @POST("subscribe/changeSubCount")
    Call<ResponseBody> changeSubCount(@Body BodyParam params);

    /** 系统配置 */
    @POST("sys/sysProperty")
    Call<ResponseBody> getSysProperty(@Body BodyParam params);

    /** 发现页视频栏目 */
    @POST("ops/column/video")
    Call<ResponseBody> getDiscoveryVideoChannel(@Body BodyParam params);

    /** 栏目 {ccts} */
    @POST("ops/column/{id}")
    Call<ResponseBody> getChannel(@Body BodyParam params, @Path("id") int channelId);

    /** 游戏的内容(攻略、直播、推荐...) {gameCodes,...} */
    @POST("game/content")
    Call<ResponseBody> getGameContent(@Body BodyParam params);

    /** 栏目视频 {id,page,size,vts} */
    @POST("ops/column/{id}/video")
    Call<ResponseBody> getDiscoveryVideoList(@Body BodyParam params, @Path("id") String channelId);

    /** 相关视频 */
    @GET("ops/video/{id}/related")
    Call<ResponseBody> getRelatedVideoList(@Path("id") String videoId);

    /** 猜你喜欢 */
    @GET("search/video/{id}/morelike")
    Call<ResponseBody> getMoreLikeVideoList(@Path("id") String videoId);

    /** 手游专区的视频 */
    @GET("cont/popgame/{gameCode}/video")
    Call<ResponseBody> getGameVideoList(@Path("gameCode") String gameCode, @Query("vts") String vts, @Query("page") String page, @Query("size") String size);

    /** 攻略菜单下的视频 */
    @GET("cont/strategy/{id}/menu/{menuId}/video")
    Call<ResponseBody> getStrategyVideoList(@Path("id") String strategyId, @Path("menuId") String menuId, @Query("orderts") String orderts, @Query("size") String size);

    /** 搜索视频 */
    @GET("search/video")
    Call<ResponseBody> getSearchVideoList(@Query("page") String page, @Query("size") String size, @Query("keyword") String keyword);

    /** 推送打开的栏目视频 {vts} */
    @POST("ops/video/{id}")
    Call<ResponseBody> getChannelVideoFromPush(@Body BodyParam params, @Path("id") String videoId);

    /**
     * Video detail for a push that points into a strategy; unlike getChannelVideoFromPush it posts
     * no vts body and sends only the id in the path.
     */
    @GET("cont/strategy/video/{id}")
    Call<ResponseBody> getStrategyVideoFromPush(@Path("id") String videoId);

    /**
     * The same lookup for a video from the mobile-game section, under the cont/popgame prefix.
     */
    @GET("cont/popgame/video/{id}")
    Call<ResponseBody> getPopGameVideoFromPush(@Path("id") String videoId);

    /**
     * The same lookup under the cont/new_s prefix; all three push lookups take the video id as a
     * String path segment.
     */
    @GET("cont/new_s/video/{id}")
    Call<ResponseBody> getNewsVideoFromPush(@Path("id") String videoId);
}
