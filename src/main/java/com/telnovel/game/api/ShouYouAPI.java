package com.telnovel.game.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API最外层接口
 */
public interface ShouYouAPI {

    static final String PARAM_PAGE = "page";
    static final String PARAM_SIZE = "pageSize";
    static final String ORDER_DESC = "desc";
    static final String ORDER_ASC = "asc";
    static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 兑换记录页接口
     *
     * @return
     */
    @POST("/sy/v1/game/trade")
    Call<ResponseBody> getTradeList(@Query("page") int page, @Query("page_size") int pageSize, @Query("type") int type);

    /**
     * 封测、开测、活动接口
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param order    排序asc/desc
     * @param sTime    查询时间
     * @param platform 1 Android, 2 iOS,3客户端,0全平台 空默认，查询所有平台的查询参数
     * @return
     */
    @POST("/sy/v1/game/testList")
    Call<ResponseBody> getTestList(@Query("page") int page, @Query("page_size") int pageSize, @Query("order") String order, @Query("s_time") long sTime, @Query("recommend") int platform);

    /**
     * (s_time开始时间,开始代表开测,结束代表封测)
     * (e_time结束时间,开始代表开测,结束代表封测)
     * 开测接口
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param order    排序asc/desc
     * @param sTime    查询时间
     * @param end      结束时间
     * @param platform 1 Android, 2 iOS,3客户端,0全平台 空默认，查询所有平台的查询参数
     * @return
     */
    @POST("/sy/v1/game/testList")
    Call<ResponseBody> getTestStartList(@Query("page") int page, @Query("page_size") int pageSize, @Query("order") String order, @Query("s_time") long sTime, @Query("e_time") long end, @Query("recommend") int platform);

    /**
     * 开服接口
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param order    排序asc/desc
     * @param sTime    查询时间
     * @param platform 1 Android, 2 iOS,3客户端,0全平台 空默认，查询所有平台的查询参数
     * @return
     */
    @POST("/sy/v1/game/serverList")
    Call<ResponseBody> getServerList(@Query("page") int page, @Query("page_size") int pageSize, @Query("order") String order, @Query("s_time") long sTime, @Query("recommend") int platform);

    /**
     * 开服接口
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param order    排序asc/desc
     * @param sTime    查询时间(e_time,s_time开始时间,开始代表开测,结束代表封测)
     * @param platform 1 Android, 2 iOS,3客户端,0全平台 空默认，查询所有平台的查询参数
     * @return
     */
    @POST("/sy/v1/game/serverList")
    Call<ResponseBody> getServerStartList(@Query("page") int page, @Query("page_size") int pageSize, @Query("order") String order, @Query("s_time") long sTime, @Query("e_time") long end, @Query("recommend") int platform);

    /**
     * 专区 封测、开测接口
     *
     * @param status   1封测 2开测
     * @param order_by 1最热 2最新
     * @param page     页码
     * @param platform 1安卓
     * @param pageSize 每页数量
     * @return
     */
    @GET("/sy/v1/game/gamelist")
    Call<ResponseBody> getGameStatusList(@Query("status") int status, @Query("order_by") int order_by, @Query("platform") int platform, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 专区 网游 手游 页游 游戏接口
     *
     * @param type     1网游 2单机 3页游 4手游
     * @param order_by 1最热 2最新
     * @param page     页码
     * @param platform 1安卓
     * @param pageSize 每页数量
     * @return
     */
    @GET("/sy/v1/game/gamelist")
    Call<ResponseBody> getGameTypeList(@Query("type") int type, @Query("order_by") int order_by, @Query("platform") int platform, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 最热试玩
     *
     * @return
     */
    @GET("/sy/v1/game/servertest")
    Call<ResponseBody> getTestAndServerList();

    /**
     * @param gameCode  0代表普通推荐  gameCode>0代表相关推荐
     * @param platform  平台 1安卓
     * @param lastlimit 为空默认全部查询
     *                  以,号分割;查询封测;notstart.开测0;/start.开测2;server.开服1;/empty为空;/sevend封测3
     * @return
     */
    @GET("/sy/v1/game/RecommendList")
    Call<ResponseBody> getRecommendList(@Query("gameCode") long gameCode, @Query("platform") int platform, @Query("info_type_id") String lastlimit);

    /**
     * 单个游戏信息
     *
     * @param gameCode 游戏编码
     * @return
     */
    @GET("/sy/v1/game/gameInfo")
    Call<ResponseBody> getGameInfo(@Query("gameCode") long gameCode, @Query("deviceToken") String deviceToken);

    /**
     * 单个游戏信息
     *
     * @param gameCode 游戏编码
     * @return
     */
    @GET("/sy/v1/game/GameInfoSimple")
    Call<ResponseBody> getGameInfo(@Query("gameCode") long gameCode);

    /**
     * 游戏下载信息
     *
     * @param gameCode 游戏编码如:105298
     * @return
     */
    @GET("/sy/v1/game/gameDownload")
    Call<ResponseBody> getGameDownload(@Query("gameCode") int gameCode);

    /**
     * 查询  游戏列表接口 新游测试服搜索
     *
     * @param key      搜索名称
     * @param gameType 游戏类型 0-全部，1-安卓，2-ios
     * @return
     */
    @GET("/api/v1/gift/searchgift")
    Call<ResponseBody> getSearchGiftList(@Query("gameType") String gameType, @Query("key") String key);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("/api/v1/user/info")
    Call<ResponseBody> getUserInfo();

    /**
     * 获取对应游戏的礼包列表接口
     *
     * @return
     */
    @GET("/api/v1/gift/gamegiftlist")
    Call<ResponseBody> getGameGiftList(@Query("gameType") String gameType, @Query("osType") String osType, @Query("gameCode") String gameCode, @Query("showType") String showType, @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 领取下载点触发接口
     *
     * @param id
     * @param platform_id
     * @param info_compatible
     * @param type
     * @return Call<ResponseBody>
     */
    @GET("/sy/v1/download/hit")
    Call<ResponseBody> getDownloadHit(@Query("id") long id, @Query("platform_id") int platform_id, @Query("info_compatible") int info_compatible, @Query("type") int type);

    /**
     * 支付宝下单接口
     *
     * @return
     */
    @GET("/api/v1/pay/alipayorder")
    Call<ResponseBody> getPayAlipay();


    /**
     * 支付完成回调接口
     *
     * @return
     */
    @GET("/api/v1/pay/flag")
    Call<ResponseBody> getPayFlag(@Query("outTradeNo") String outTradeNo);

    /**
     * 微信支付下单接口
     *
     * @return
     */
    @GET("/api/v1/pay/wxOrder")
    Call<ResponseBody> getPayWechat(@Query("outTradeNo") String outTradeNo);

    /**
     * 游戏礼包列表接口
     *
     * @param page
     * @param pageSize
     * @param gameType 游戏类型1:安卓，2:IOS，3:网页，4:H5游戏
     * @param osType   手机操作系统类型 1:安卓，2:IOS
     * @param giftTag
     * @return
     */
    @GET("/api/v1/gift/giftList")
    Call<ResponseBody> getGiftList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("gameType") int gameType, @Query("osType") int osType, @Query("giftTag") int giftTag);

    /**
     * 单个游戏礼包列表接口
     *
     * @param gameCode
     * @param gameType
     * @param osType
     * @return
     */
    @GET("/api/v1/gift/GiftListByGameCode")
    Call<ResponseBody> getGiftByGameCode(@Query("gameCode") String gameCode, @Query("gameType") int gameType, @Query("osType") int osType);

    /**
     * 单个游戏礼包个数列表接口中优惠券个数字段情况接口
     *
     * @param gameCode
     * @return
     */
    @GET("/api/v1/gift/GiftCountByGameCode")
    Call<ResponseBody> getGiftCountList(@Query("gameCode") String gameCode, @Query("osType") int osType);

    /**
     * 礼包详情接口
     *
     * @param
     * @return
     */
    @GET("/api/v1/gift/GiftInfo")
    Call<ResponseBody> getGiftDetail(@Query("giftId") int giftId);

    /**
     * 单个游戏  领取礼包链接生成接口
     * 需要Add token in the request
     *
     * @return
     */
    @POST("/api/v1/gift/qiangpost2")
    Call<ResponseBody> getGiftQiang(@Body RequestBody body);

    /**
     * 我的礼包列表接口
     * 需要Add token in the request
     *
     * @param page
     * @param pageSize
     * @param osType
     * @return
     */
    @GET("/api/v1/gift/mygift")
    Call<ResponseBody> getMyGiftList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("osType") int osType);

    /**
     * 领取礼包接口
     * 需要Add token in the request
     *
     * @param giftId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/gift/taopost")
    Call<ResponseBody> getGiftTao(@Field("giftId") int giftId);

    /**
     * 用户换取新的token
     * 需要Add token in the request
     *
     * @param token
     * @return
     */
    @GET("/api/v1/gift/newToken")
    Call<ResponseBody> getGiftToken(@Query("token") String token);

    /**
     * 安装包升级接口
     *
     * @param appType  app类型
     * @param packages 安装包列表
     * @return
     */
    @POST("/sy/v1/game/gameUpdate")
    Call<ResponseBody> getGameUpdate(@Query("appType") int appType, @Query("packages") String packages);

    /**
     * 手游页banner轮播图接口
     *
     * @return
     */
    @GET("/sy/v1/game/gameBlockList")
    Call<ResponseBody> getBlockList();

    /**
     * 游戏简要信息接口
     *
     * @return
     */
    @GET("/sy/v1/game/gamesBriefInfo")
    Call<ResponseBody> getMobileGame(@Query("gameCode") String gameCode);

    /**
     * 每日推荐列表
     *
     * @return
     */
    @GET("/sy/v1/game/dailyRecommendations")
    Call<ResponseBody> getDailyRecmd(@Query("page") int page, @Query("pageSize") int pageSize, @Query("order") int order);

    /**
     * 等待榜列表
     *
     * @return
     */
    @GET("/sy/v1/rank/await?tag=1")
    Call<ResponseBody> getAwait(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 九九榜列表
     *
     * @return
     */
    @GET("/sy/v1/rank/ninenine?tag=1")
    Call<ResponseBody> getNineNine(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 飙升榜列表
     *
     * @return
     */
    @GET("/sy/v1/rank/rise?tag=1")
    Call<ResponseBody> getRise(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 新游资讯V2批量获取游戏最新版本信息
     *
     * @return
     */
    @POST("/sy/v2/newgame/getinfobygamecodes")
    Call<ResponseBody> getNewsGamesByCode(@Query("gameCodes") String gameCodes);

    /**
     * 新游资讯专题列表接口
     *
     * @return
     */
    @POST("/sy/v2/game/collectionlist")
    Call<ResponseBody> getCollectionlist(@Query("page") int page, @Query("pageSize") int pageSize, @Query("isRecommend") int isRecommend);

    /**
     * 新游资讯专题详情接口
     *
     * @return
     */
    @POST("/sy/v2/game/getcollection")
    Call<ResponseBody> getCollection(@Query("collectionId") int collectionId);

    /**
     * 新游资讯单游戏获取接口
     *
     * @return
     */
    @GET("/sy/v1/game/gamesBriefInfo")
    Call<ResponseBody> getGameBrief(@Query("gameCode") String gameCode);

    /**
     * 新游资讯通过游戏代码批量获取游戏最新下载信息
     *
     * @return
     */
    @GET("/sy/v1/game/getdownloadinfobygamecodes")
    Call<ResponseBody> getDownloadInfos(@Query("gameCodes") String gameCodes);

    /**
     * 用户通行证接口
     *
     * @return
     */
    @POST("/api/v1/user/passport")
    Call<ResponseBody> postUserPassport();


    /**
     * 游戏的开服开测信息
     *
     * @param gameCode 游戏code
     * @param platform 1 Android
     */
    @GET("/sy/v1/game/serverTestList")
    Call<ResponseBody> getServerTestList(@Query("gameCode") long gameCode, @Query("platform") int platform);
}
