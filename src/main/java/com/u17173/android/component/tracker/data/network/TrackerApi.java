/*
 * Retrofit interface: the full URL is passed on each call through @Url, and the event group is
 * serialized as the POST body.
 */
package com.u17173.android.component.tracker.data.network;

import com.u17173.android.component.tracker.data.model.TrackerEventGroup;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TrackerApi {

    /**
     * 上报一组事件（公共数据 + 事件列表，JSON）。
     */
    @POST
    Observable<ResponseBody> upload(@Url String url, @Body TrackerEventGroup group);
}
