/*
 * Declares the new-game endpoints, all on absolute /newgame/ paths, so only the host of
 * NewGameServer's domain is used. Most are GET listings paged by page and size. Every call returns
 * a raw ResponseBody, and the caller unpacks the errno/msg/data envelope.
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
 * 新游(NewGameServer)：返回 {errno,msg,data}
 */
public interface NewGameAPI {

    @GET("/newgame/album/list")
    Call<ResponseBody> getAlbumList(@Query("page") int page, @Query("size") int size, @Query("index") int index);

    @GET("/newgame/demo/list")
    Call<ResponseBody> getDemoList(@Query("page") int page, @Query("size") int size);

    @GET("/newgame/gift/list")
    Call<ResponseBody> getDetailGift(@Query("id") int id, @Query("page") int page, @Query("size") int size);

    @GET("/newgame/detail")
    Call<ResponseBody> getGameDetail(@Query("gameCode") int gameCode);

    @GET("/newgame/video/home")
    Call<ResponseBody> getHomeVideoList(@Query("page") int page, @Query("size") int size);

    @GET("/newgame/list")
    Call<ResponseBody> getGameList(@Query("page") int page, @Query("size") int size);

    @GET("/newgame/list/info")
    Call<ResponseBody> getGameWithInfo(@Query("page") int page, @Query("size") int size, @Query("rankLevel") int rankLevel);

    /**
     * key and size are ints while word is a String, so a null word drops the word parameter from
     * the URL.
     */
    @GET("/newgame/search")
    Call<ResponseBody> getSearchNewGameList(@Query("key") int key, @Query("size") int size, @Query("word") String word);

    @GET("/newgame/logo")
    Call<ResponseBody> getLogoByGameCodes(@Query("gameCodes") String gameCodes);

    @GET("/newgame/news")
    Call<ResponseBody> getGameNews(@Query("gameCode") int gameCode, @Query("page") int page, @Query("size") int size);

    @GET("/newgame/options")
    Call<ResponseBody> getOptions();

    @GET("/newgame/rank/options")
    Call<ResponseBody> getRankOptions();

    /**
     * rankType, features and types are plain Strings; any of them that is null is left out of the
     * query.
     */
    @GET("/newgame/rank/list")
    Call<ResponseBody> getRankList(@Query("page") int page, @Query("size") int size, @Query("rankType") String rankType, @Query("features") String features, @Query("types") String types);

    @GET("/newgame/server/list")
    Call<ResponseBody> getServerList(@Query("page") int page, @Query("size") int size, @Query("dayBegin") long dayBegin, @Query("dayEnd") long dayEnd, @Query("order") String order);

    /**
     * The only listing here that posts a BodyParam body instead of query parameters.
     */
    @POST("/newgame/summon/list")
    Call<ResponseBody> getSummonList(@Body BodyParam params);

    /**
     * isTest goes out as the text true or false; dayBegin and dayEnd bound the date range as long
     * values, and order is sent unchanged.
     */
    @GET("/newgame/test/list")
    Call<ResponseBody> getTestList(@Query("page") int page, @Query("size") int size, @Query("isTest") boolean isTest, @Query("order") String order, @Query("dayBegin") long dayBegin, @Query("dayEnd") long dayEnd);

    @GET("/newgame/video/list")
    Call<ResponseBody> getVideoList(@Query("page") int page, @Query("size") int size, @Query("gameCode") int gameCode);

    /**
     * A POST with no body: gameCode travels in the query string.
     */
    @POST("/newgame/vote")
    Call<ResponseBody> newgameVote(@Query("gameCode") int gameCode);
}
