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
 * 推送(PushServer，地址相对 .../push/)
 */
public interface PushAPI {

    /** 绑定信鸽 */
    @POST("xinge/bind")
    Call<ResponseBody> getBindXinGe(@Body BodyParam params);

    /** 本地提醒 */
    @GET("local/warning")
    Call<ResponseBody> getLocalPush();

    /** 本地信鸽标签 {token} */
    @POST("xinge/tags")
    Call<ResponseBody> getLocalXinGeTag(@Body BodyParam params);

    /** 消息列表 {curPage,pageSize,userScope,contentTypeEn,tags,appId} */
    @POST("list")
    Call<ResponseBody> getPushList(@Body BodyParam params);
}
