/*
 * Declares three video lookups on absolute /video/ paths of NewGameVideoServer's host; each takes
 * only a String videoId query value, which is omitted from the URL when null.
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
 * 新游视频(NewGameVideoServer)
 */
public interface NewGameVideoAPI {

    @GET("/video/checkM3u8")
    Call<ResponseBody> checkM3u8(@Query("videoId") String videoId);

    @GET("/video/playedNum")
    Call<ResponseBody> getVideoPlayedNum(@Query("videoId") String videoId);

    @GET("/video/m3u8")
    Call<ResponseBody> getVideoM3u8(@Query("videoId") String videoId);
}
