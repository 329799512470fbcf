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
 * 广告配置(ADserver)
 */
public interface ADAPI {

    /** 全部广告位 */
    @GET("adInfo/list")
    Call<ResponseBody> getAllAdInfoList(@Query("version") String version, @Query("gameType") String gameType);
}
