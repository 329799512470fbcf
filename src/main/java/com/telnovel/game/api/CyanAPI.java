/*
 * Declares the comment-service calls; each takes client_id first and sends every argument as a
 * query parameter on a path relative to the CyanServer base.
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
 * 畅言评论(CyanServer，地址相对 .../api/2/)
 */
public interface CyanAPI {

    @GET("topic/comments")
    Call<ResponseBody> getCommentList(@Query("client_id") String clientId, @Query("topic_id") String topicId, @Query("page_no") String pageNo, @Query("page_size") String pageSize);

    @GET("topic/load")
    Call<ResponseBody> getCommentLoad(@Query("client_id") String clientId, @Query("topic_url") String topicUrl, @Query("topic_source_id") String topicSourceId, @Query("page_size") String pageSize);

    /**
     * Although this is a POST, content and access_token travel percent-encoded in the URL query
     * string, and there is no request body.
     */
    @POST("comment/submit")
    Call<ResponseBody> getSubmitComment(@Query("client_id") String clientId, @Query("access_token") String accessToken, @Query("topic_id") String topicId, @Query("content") String content);

    /**
     * sourceIds goes out as one query value, exactly as given.
     */
    @GET("clientsite/topic/count")
    Call<ResponseBody> getListCommentCount(@Query("client_id") String clientId, @Query("topic_source_id") String sourceIds);
}
