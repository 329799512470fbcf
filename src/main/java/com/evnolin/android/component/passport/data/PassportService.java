/*
 * Declares the passport module's network calls, each returning an RxJava Observable of a typed
 * result. They cover account checks, login and registration, tokens, image and SMS captchas,
 * profile edits, and binding mobile, third-party and email accounts. PassportDataManager keeps one
 * implementation and caches the sid it gets from getSessionId.
 */
package com.evnolin.android.component.passport.data;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnolin.android.component.passport.data.model.CheckMobile;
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

/**
 * Passport网络服务接口
 */
public interface PassportService {

    Observable<Result> checkAccount(String account, String appId);

    Observable<CheckMobile> checkAccountBindMobile(String account, String appId);

    /**
     * varname, password and appId are marked non-null, while captcha, keystr and sign are marked
     * nullable, so callers may pass null for any of those three.
     */
    Observable<Login> login(@NonNull String varname,
                            @NonNull String password,
                            @NonNull String appId, // 必选
                            @Nullable String captcha,
                            @Nullable String keystr,
                            @Nullable String sign);

    Observable<Boolean> mobileRegister(String varname, String captcha, String password, String appId);

    /**
     * 第三方登录
     *
     * @param type
     * @param appId
     * @param thirdId
     * @param thirdToken
     * @param varname
     * @return
     */
    Observable<Token> thirdLogin(String type, String appId, String thirdId, String thirdToken, String varname, String password, int oauthVer);

    /**
     * loginByMobile and thirdBindToMobileAccount yield a Token directly, whereas login yields a
     * Login.
     */
    Observable<Token> loginByMobile(String varname, String captcha);

    Observable<Token> thirdBindToMobileAccount(String type, String appId, String thirdId, String thirdToken, String varname, String captcha, String password);

    /**
     * 账号授权（获取用户信息）
     *
     * @param token
     * @param version
     * @return
     */
    Observable<UserInfo> authToken(String token, String version, String authType, String authLevel);

    /**
     * The overloads accept either a refresh token string or a whole Token.
     */
    Observable<Token> refreshToken(String refreshToken);

    Observable<Token> refreshToken(Token token);

    Observable<Bitmap> getImageCaptchaPic(String keystr);

    /**
     * getMobileCaptcha, getForgetPwdMobileCaptcha and getModifyPasswordCaptcha take nh and cs. The
     * bind, unbind and login variants take appId and appKey instead, and bind and unbind also take
     * a token. Each takes a sessionId, which PassportDataManager.getSessionId can supply.
     */
    Observable<MobileMessage> getMobileCaptcha(String varname, String captcha, String sessionId, String nh, String cs);

    Observable<MobileMessage> getForgetPwdMobileCaptcha(String varname, String captcha, String sessionId, String nh, String cs);
    Observable<MobileMessage> getBindMobileCaptcha(String token, String varname, String captcha, String sessionId, String appId, String appKey);

    Observable<MobileMessage> getModifyPasswordCaptcha(String varname, String captcha, String sessionId, String nh, String cs);

    Observable<MobileMessage> getUnbindMobileCaptcha(String token, String varname, String captcha, String sessionId, String appId, String appKey);

    Observable<MobileMessage> getLoginMobileCaptcha(String varname, String captcha, String sessionId, String appId, String appKey);

    /**
     * PassportDataManager calls this when it holds no cached sid and keeps the returned Session's
     * sid.
     */
    Observable<Session> getSessionId();

    Observable<MobileMessage> getThirdBindMobileCaptcha(String varname, String captcha, String sessionId, String openChannel, String t, String appId);

    Observable<MobileLoginConfig> getMobileLoginConfig();

    Observable<UserAgreement> getAgreement();

    Observable<User> getUserInfo(String token);

    /**
     * modifyNickname, modifyUsername and modifySex identify the user by sessionId. uploadAvatar,
     * modifyPassword, bindMobile and bindThird pass a token instead.
     */
    Observable<Result> modifyNickname(String sessionId, String nickname);

    Observable<Result> modifyUsername(String sessionId, String guser);

    Observable<Result> modifySex(String sessionId, int grol);

    Observable<Result> uploadAvatar(String token, String encAvatar);

    Observable<Result> modifyPassword(String token, String oldPwd, String newPwd1, String appId, String appKey);

    Observable<Result> resetPassword(String varname, String oldPwd, String newPwd1);

    Observable<Result> bindMobile(String token, String varname, String code, String password);

    Observable<Result> unbindMobile(String sessionId, String varName, String captcha, String appId, String appKey);

    Observable<Result> bindThird(String token, String openChannel, String openId, String type, String openToken);

    /**
     * Only openChannel is passed, with no token or session id.
     */
    Observable<Result> unbindThird(String openChannel);

    Observable<Result> bindEmail(String sessionId, String email, String captcha, String appId);
}
