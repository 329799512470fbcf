/*
 * Implements the passport service by turning each call into a request on one of two Retrofit
 * interfaces and reshaping the returned Result envelope into the RxJava Observable the caller
 * subscribes to. Almost every response is judged by its status field, where 1 means success. The
 * private helpers getData, checkResult and checkNeedImageCaptcha turn any other status into a
 * thrown exception, which reaches the subscriber as onError. Password login, refresh by user,
 * third-party login, mobile login and third-party binding to a mobile account store the token they
 * receive in the shared PassportDataManager singleton. uploadAvatar reads that token back from the
 * singleton to fill its form.
 */
package com.evnolin.android.component.passport.data.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnolin.android.arch.data.Retrofit2Creater;
import com.evnolin.android.component.common.util.character.StringUtil;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.evnolin.android.component.passport.data.exception.ImageCaptchaException;
import com.evnolin.android.component.passport.data.exception.RequestErrorException;
import com.evnolin.android.component.passport.data.exception.ThirdBindException;
import com.evnolin.android.component.passport.data.logger.PassportDataLogger;
import com.evnolin.android.component.passport.data.model.CheckMobile;
import com.evnolin.android.component.passport.data.model.ImageCaptcha;
import com.evnolin.android.component.passport.data.model.Login;
import com.evnolin.android.component.passport.data.model.MobileLoginConfig;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.Result;
import com.evnolin.android.component.passport.data.model.Session;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.data.model.UserAgreement;
import com.evnolin.android.component.passport.data.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 网络请求处理接口实现类
 */
public class PassportServiceImpl implements PassportService {
    /**
     * Client for all account endpoints, built on the platform base URL.
     */
    private PassportApi mPassportApi;
    /**
     * Separate client pointed at the avatar URL, used only by uploadAvatar.
     */
    private AvatarApi mAvatarApi;

    public PassportServiceImpl(PassportPlatform passportPlatform) {
        // The account client adds PassportInterceptor and sets all three timeouts to 10000.
        // Request logging follows the logger's debug flag.
        mPassportApi = new Retrofit2Creater.Builder(passportPlatform.getBaseUrl())
                .addInterceptor(new PassportInterceptor())
                .isLogEnable(PassportDataLogger.get().isDebug())
                .timeoutConfig(new Retrofit2Creater.TimeoutConfig(10000L, 10000L, 10000L))
                .build(PassportApi.class);
        // The avatar client gets no interceptor and no timeout config here, so it keeps the
        // builder's defaults.
        mAvatarApi = new Retrofit2Creater.Builder(passportPlatform.getAvatarUrl())
                .isLogEnable(PassportDataLogger.get().isDebug())
                .build(AvatarApi.class);
    }

    @Override
    public Observable<Login> login(@NonNull String username, @NonNull String password, @NonNull String sid, @Nullable String validCode, @Nullable String randStr, @Nullable String txAppid) {
        // Form fields sent to getToken. Optional values are added only when non-empty, so a blank
        // captcha, randStr or txAppId is left out of the request rather than sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // sid is sent only together with a non-empty validCode, so a sid passed without a code is
        // dropped from the request.
        if (!StringUtil.isEmpty(validCode)) {
            params.put("sid", sid);
            params.put("validcode", validCode);
        }
        if (!StringUtil.isEmpty(randStr)) {
            params.put("randStr", randStr);
        }
        if (!StringUtil.isEmpty(txAppid)) {
            params.put("txAppId", txAppid);
        }

        return mPassportApi
                .getToken(params)
                .map(result -> {
                    Login login = new Login();
                    // Status 1 gives a token that is both returned and stored. Status 10 returns a
                    // Login with no token, and the caller is expected to retry with sid and
                    // validCode. Any other status fails the stream with RequestErrorException
                    // carrying the server's status and msg.
                    switch (result.status) {
                        case 1:
                            login.setNeedCaptcha(false);
                            login.setToken(result.data);

                            // Storing the token here lets later calls, such as uploadAvatar, read
                            // it from the singleton without the caller passing it in.
                            PassportDataManager.getInstance().setToken(result.data);
                            break;
                        // captcha required after a failed login
                        case 10:
                            login.setNeedCaptcha(true);
                            break;
                        default:
                            throw new RequestErrorException(result.status, result.msg);
                    }
                    return login;
                });
    }

    @Override
    public Observable<Session> getSessionId() {
        return mPassportApi
                .getSessionId()
                .map(this::getData);
    }

    @Override
    public Observable<Token> refreshToken(String user) {
        // Unlike refreshToken(Token) below, this overload stores the new token in
        // PassportDataManager after getData unwraps it.
        return mPassportApi
                .getTokenByClientKey(user)
                .map(this::getData)
                .doOnNext(token -> PassportDataManager.getInstance().setToken(token));
    }

    @Override
    public Observable<Bitmap> getImageCaptchaPic(String sessionId) {
        // Runs two requests in sequence: the first returns captcha metadata holding an image URL,
        // the flatMap downloads that URL, and the map decodes the raw body into a Bitmap.
        return mPassportApi
                .getImageCaptcha(sessionId, 1)
                .flatMap(new Function<ImageCaptcha, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ImageCaptcha imageCaptcha) throws Exception {
                        Log.d("XXX", "imageCaptcha");
                        return mPassportApi.getCaptchaBitmap(imageCaptcha.url);
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                            // bytes() reads the whole response body into memory before
                            // BitmapFactory decodes the full array.
                            byte[] bytes = ((ResponseBody) o).bytes();
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                });
    }

    @Override
    public Observable<Token> thirdLogin(String openid, String custom_id, String custom_name, String custom_pic, String access_token, String type, int action) {
        // Status 0 is singled out as ThirdBindException before getData runs, so callers can tell
        // it apart from other failures. getData reports any other non-1 status as
        // RequestErrorException, and a successful token is stored.
        return mPassportApi.getThirdToken(openid, custom_id, custom_name, custom_pic, access_token, type, action)
                .doOnNext(responseResult -> {
                    if (responseResult.status == 0) {
                        throw new ThirdBindException(responseResult.status, responseResult.msg);
                    }
                })
                .map(this::getData)
                .doOnNext(token -> PassportDataManager.getInstance().setToken(token));
    }

    @Override
    public Observable<MobileMessage> getMobileCaptcha(String mobile, String validCode, String sid, String randStr, String txAppId) {
        // Failure handling lives in checkNeedImageCaptcha, which splits failures into an
        // image-captcha demand and ordinary errors. Each captcha-sending method below uses the
        // same mapping.
        return mPassportApi
                .getMobileCaptcha(mobile, validCode, sid, randStr, txAppId)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<Result> checkAccount(String key, String account) {
        // The account type sent is always the literal "mobile". doOnNext with checkResult emits
        // the whole Result unchanged on status 1 and fails the stream otherwise. Each
        // Result-returning method below follows this same pattern.
        return mPassportApi
                .checkAccount("mobile", key, account)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<UserInfo> authToken(String groupId, String regGame, String topGame, String tgSource) {
        // getData unwraps the envelope, and only its nested userInfo is emitted. The rest of the
        // payload is discarded.
        return mPassportApi
                .authToken(groupId, regGame, topGame, tgSource)
                .map(this::getData)
                .map(data -> data.userInfo);
    }

    @Override
    public Observable<UserAgreement> getAgreement() {
        return mPassportApi
                .getAgreement()
                .map(this::getData);
    }

    @Override
    public Observable<Boolean> mobileRegister(String mobile, String captcha, String validCode, String type) {
        // Emits true on status 1. Every other status becomes RequestErrorException, so false is
        // never emitted.
        return mPassportApi
                .mobileRegister(mobile, captcha, validCode, type)
                .map(result -> {
                    if(isSuccess(result)) {
                        return true;
                    } else {
                        throw new RequestErrorException(result.status, result.msg);
                    }
                });
    }

    @Override
    public Observable<MobileMessage> getForgetPwdMobileCaptcha(String mobile, String validCode, String sid, String randStr, String txAppid) {
        return mPassportApi
                .getPwdMobileCaptcha(mobile, validCode, sid, randStr, txAppid)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<Result> resetPassword(String mobile, String captcha, String password) {
        return mPassportApi
                .resetPassword(mobile, captcha, password)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> modifyPassword(String opwd, String npwd, String cnpwd, String key, String from) {
        return mPassportApi
                .modifyPassword(opwd, npwd, cnpwd, key, from)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<MobileMessage> getModifyPasswordCaptcha(String mobile, String validcode, String sid, String key, String from) {
        return mPassportApi
                .getModifyPasswordCaptcha(mobile, validcode, sid, key, from)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<User> getUserInfo(String avatarEnv) {
        return mPassportApi
                .getUserInfo(avatarEnv)
                .map(this::getData);
    }

    @Override
    public Observable<Result> modifyUsername(String nickname, String from) {
        return mPassportApi
                .modifyUsername(nickname, from)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> modifyNickname(String nickname, String from) {
        return mPassportApi
                .modifyNickname(nickname, from)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<CheckMobile> checkAccountBindMobile(String key, String from) {
        return mPassportApi
                .checkAccountBindMobile(key, from)
                .map(this::getData);
    }

    @Override
    public Observable<Result> bindMobile(String mobile, String captcha, String key, String from) {
        return mPassportApi
                .bindMobile(mobile, captcha, key, from)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> unbindMobile(String password, String unBindCode, String bindMobile, String bindVerifyCode, String key) {
        return mPassportApi
                .unbindMobile(password, unBindCode, bindMobile, bindVerifyCode, key)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<MobileMessage> getUnbindMobileCaptcha(String unBindMobile, String verifyCode, String sid, String validCode, String key, String from) {
        return mPassportApi
                .getUnbindMobileCaptcha(unBindMobile, verifyCode, sid, validCode, key, from)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<MobileMessage> getBindMobileCaptcha(String bindMobile, String verifyCode, String sid, String validCode, String key, String from) {
        return mPassportApi
                .getBindMobileCaptcha(bindMobile, verifyCode, sid, validCode, key, from)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<Result> bindEmail(String email, String opwd, String key, String from) {
        return mPassportApi
                .bindEmail(email, opwd, key, from)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> uploadAvatar(String imgPath, String type) {
        // The file is sent as the img part. Its MIME type is built as image/ plus the given type;
        // for example, type "png" gives image/png.
        File file = new File(imgPath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/" + type), file);
        // The token is read from the shared manager at call time. When no token has been stored
        // yet, only the image part is sent.
        Token token = PassportDataManager.getInstance().getToken();

        builder.addFormDataPart("img", file.getName(), requestBody);

        if (token != null) {
            builder.addFormDataPart("ppinf17173", token.getPpinf17173());
            builder.addFormDataPart("pprdig17173", token.getPprdig17173());
            builder.addFormDataPart("ppmdig17173", token.getPpmdig17173());
        }

        // FORM sets the multipart/form-data content type, replacing OkHttp's default of
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);

        return mAvatarApi
                .uploadAvatar(builder.build())
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> bindThird(String key, String tarKey, String from , String custom_id, String access_token) {
        return mPassportApi
                .bindThird(key, tarKey, from, custom_id, access_token)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Result> unbindThird(String custom_id) {
        return mPassportApi
                .unbindThird(custom_id)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<Token> loginByMobile(String mobile, String captcha) {
        // A non-1 status fails through getData. Otherwise the token becomes the current one in
        // PassportDataManager.
        return mPassportApi
                .mobileLogin(mobile, captcha)
                .map(this::getData)
                .doOnNext(token -> PassportDataManager.getInstance().setToken(token));
    }

    @Override
    public Observable<MobileMessage> getLoginMobileCaptcha(String mobile, String validCode, String sid, String randStr, String txAppId) {
        return mPassportApi
                .getLoginMobileCaptcha(mobile, validCode, sid, randStr, txAppId)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<MobileMessage> getThirdBindMobileCaptcha(String mobile, String validCode, String sid, String randStr, String txAppId, String openid) {
        return mPassportApi
                .getThirdBindMobileCaptcha(mobile, validCode, sid, randStr, txAppId, openid)
                .map(this::checkNeedImageCaptcha);
    }

    @Override
    public Observable<Result> modifySex(String key, int sex) {
        return mPassportApi
                .setSex(key, sex)
                .doOnNext(this::checkResult);
    }

    @Override
    public Observable<MobileLoginConfig> getMobileLoginConfig() {
        // No status check happens here. Any status, success or not, is copied into a fresh
        // MobileLoginConfig and emitted, leaving its meaning to the caller.
        return mPassportApi
                .getMobileLoginConfig()
                .map(result -> {
                    MobileLoginConfig mobileLoginConfig = new MobileLoginConfig();
                    mobileLoginConfig.status = result.status;
                    return mobileLoginConfig;
                });
    }

    @Override
    public Observable<Token> thirdBindToMobileAccount(String openid, String access_token, String custom_id, String custom_name, String custom_pic, String type, String key) {
        // Same store-on-success flow as loginByMobile: getData rejects a non-1 status, and
        // otherwise the returned token is saved as the current one.
        return mPassportApi
                .thirdBindToMobileAccount(openid, access_token, custom_id, custom_name, custom_pic, type, key)
                .map(this::getData)
                .doOnNext(token -> PassportDataManager.getInstance().setToken(token));
    }

    @Override
    public Observable<Token> refreshToken(Token token) {
        // token must be non-null, because its getters run when this method is called, so a null
        // throws immediately rather than through onError. The refreshed token is only emitted, not
        // stored, unlike refreshToken(String).
        return mPassportApi
                .refreshToken(token.getPpinf17173(), token.getPprdig17173(), token.getPpmdig17173())
                .map(this::getData);
    }

    /**
     * Status 1 is the only success code, and it is shared by every helper below.
     */
    private boolean isSuccess(Result result) {
        return result.status == 1;
    }

    /**
     * Throws RequestErrorException carrying the server's status and msg for any non-1 status.
     * Otherwise it returns the payload, so callers using map get the bare data.
     */
    private <T> T getData(Result<T> result) throws Exception {
        if (!isSuccess(result)) {
            throw new RequestErrorException(result.status, result.msg);
        }

        if (result.data != null) {
            return result.data;
        }

        return null;
    }

    /**
     * Used through doOnNext, where the return value is ignored; only the throw on a non-1 status
     * affects the stream.
     */
    private Result checkResult(Result result) throws RequestErrorException {
        if (!isSuccess(result)) {
            throw new RequestErrorException(result.status, result.msg);
        }

        return result;
    }

    /**
     * Has three outcomes. Status 1 returns the payload. A failure whose payload reports
     * isNeedValidcode becomes ImageCaptchaException, letting callers handle a captcha demand apart
     * from other errors. Any other failure, including one with no payload, becomes
     * RequestErrorException.
     */
    private MobileMessage checkNeedImageCaptcha(Result<MobileMessage> result) throws Exception {
        if (isSuccess(result)) {
            return result.data;
        }
        if (result.data != null && result.data.isNeedValidcode()) {
            throw new ImageCaptchaException(result.status, result.msg);
        }
        throw new RequestErrorException(result.status, result.msg);
    }
}
