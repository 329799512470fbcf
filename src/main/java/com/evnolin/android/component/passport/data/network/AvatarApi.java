package com.evnolin.android.component.passport.data.network;

import com.evnolin.android.component.passport.data.model.Result;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The avatar host (PassportPlatform.getAvatarUrl()).
 */
public interface AvatarApi {
    /**
     * Form parts: img (the picture), ppinf17173, pprdig17173, ppmdig17173.
     */
    @POST("/avatar/upload")
    Observable<Result> uploadAvatar(@Body MultipartBody body);
}
