/*
 * Declares the picture-gallery calls; the leading slash on each path makes it resolve from the
 * host root of JiongServer's domain, and every call carries the plat query value.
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
 * 囧图(JiongServer)
 */
public interface JiongAPI {

    @GET("/api/section/list")
    Call<ResponseBody> getJiongBanner(@Query("groupId") int groupId, @Query("plat") String plat);

    @GET("/api/photos/detail")
    Call<ResponseBody> getJiongDetail(@Query("photosID") int photosID, @Query("plat") String plat);

    /**
     * groupId and indexDate go out as decimal strings of their long values.
     */
    @GET("/api/photos/list")
    Call<ResponseBody> getJiongList(@Query("groupId") long groupId, @Query("indexDate") long indexDate, @Query("plat") String plat);
}
