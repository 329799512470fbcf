/*
 * Declares the passport HTTP endpoints as a Retrofit interface, each call returning an RxJava
 * Observable, mostly of a Result wrapper around a model type. GET methods send their arguments as
 * query parameters and every POST here is form-encoded, which matters because PassportInterceptor
 * builds the sign from query parameters for non-POST requests and from FormBody fields for POSTs.
 * getSessionId supplies the sid that captcha, SMS-captcha and registration calls take, while the
 * login, third-party and refresh calls return a Token whose cookie later requests carry.
 */
package com.evnolin.android.component.passport.data.network;

import com.evnolin.android.component.passport.data.model.CheckMobile;
import com.evnolin.android.component.passport.data.model.ImageCaptcha;
import com.evnolin.android.component.passport.data.model.MobileLoginConfig;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.Result;
import com.evnolin.android.component.passport.data.model.Session;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.data.model.UserAgreement;
import com.evnolin.android.component.passport.data.model.UserData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PassportApi {
    /* ********************* 登录 ********************* */

    /**
     * 获取sid。
     */
    @GET("/appapi/default/getsessionid")
    Observable<Result<Session>> getSessionId();

    /**
     * 获取图形验证码。
     * @param sessionId 会话id。
     * @param captchaLen 验证码位数。
     */
    @GET("/captcha")
    Observable<ImageCaptcha> getImageCaptcha(@Query("sid") String sessionId,
                                             @Query("refresh") int captchaLen);

    /**
     * 获取图形验证码图片。
     */
    @GET
    Observable<ResponseBody> getCaptchaBitmap(@Url String url);
    /**
     * 账号密码登录，参数以表单形式在请求体中传递。
     */
    @FormUrlEncoded
    @POST("/sso/gettoken")
    Observable<Result<Token>> getToken(@FieldMap Map<String, String> params);

    /**
     * 验证Token有效性，获取新token（cookie）。
     * ppinf17173：平台生成token 参数1
     * pprdig17173：平台生成token 参数2
     * ppmdig17173：平台生成token 参数3
     */
    @GET("/appapi/login/authtoken")
    Observable<Result<UserData>> authToken(@Query("ppinf17173") String ppinf17173,
                                           @Query("pprdig17173") String pprdig17173,
                                           @Query("ppmdig17173") String ppmdig17173,
                                           @Query("timestamp") String timestamp);

    /**
     * 移动登录，获取新token（cookie）。
     * mobile：手机号码
     * mobile_verify_code：短信验证码
     */
    @FormUrlEncoded
    @POST("/appapi/dynamic/SignIn")
    Observable<Result<Token>> mobileLogin(@Field("mobile") String mobile, @Field("mobile_verify_code") String mobileCaptcha);

    /**
     * 移动登录，发送短信验证码。
     * mobile：手机号码
     * validcode：短信验证码
     * randStr：验证码验证 rand 参数
     * ticket：验证码验证 ticket 参数
     * sid：会话id
     */
    @GET("/appapi/dynamic/mobileCaptcha")
    Observable<Result<MobileMessage>> getLoginMobileCaptcha(@Query("mobile") String mobile,
                                                            @Query("validcode") String validcode,
                                                            @Query("randStr") String randStr,
                                                            @Query("txAppId") String ticket,
                                                            @Query("sid") String sid);

    /**
     * 第三方绑定到手机账号
     * @param mobile 手机号码
     * @param mobileCaptcha 短信验证码
     * @param name 第三方名称（微信：WECHAT、QQ：QQ、微博：WEIBO）
     * @param uid 第三方 id
     * @param providerUsername 第三方账号
     * @param accessToken 第三方 token
     * @param clientKey 客户端 key
     */
    @FormUrlEncoded
    @POST("/appapi/dynamic/signin")
    Observable<Result<Token>> thirdBindToMobileAccount(@Field("mobile") String mobile,
                                                            @Field("mobile_verify_code") String mobileCaptcha,
                                                            @Field("name") String name,
                                                            @Field("open_uid") String uid,
                                                            @Field("open_uuid") String providerUsername,
                                                            @Field("access_token") String accessToken,
                                                            @Field("client_id") String clientKey);

    /**
     * 第三方互登，根据 clientKey 获取 token。
     * @param clientKey 第三方登录时获取的客户端 key。
     */
    @GET("/appapi/user/getTokenByClientKey")
    Observable<Result<Token>> getTokenByClientKey(@Query("client_key") String clientKey);

    /**
     * 查询可使用移动登录接口列表。
     */
    @GET("/appapi/dynamic/apistatus")
    Observable<Result<MobileLoginConfig>> getMobileLoginConfig();

    /* ********************* 注册 ********************* */

    /**
     * 获取注册时的服务协议，富文本。
     */
    @GET("/appapi/register/getAgreement")
    Observable<Result<UserAgreement>> getAgreement();

    /**
     * 校验注册账号字段。
     * field：字段名
     * value：字段值
     * _：时间
     */
    @GET("/register/validate")
    Observable<Result> checkAccount(@Query("field") String fieldName,
                                    @Query("value") String fieldValue,
                                    @Query("_") String time);

    /**
     * 检查账号是否绑定手机。
     * sid：会话 ID
     * username：用户名
     */
    @FormUrlEncoded
    @POST("/appapi/password/CheckMobile")
    Observable<Result<CheckMobile>> checkAccountBindMobile(@Field("sid") String sid,
                                                           @Field("username") String username);

    /**
     * 手机号注册。
     * mobile：手机号
     * password：密码
     * mobile_verify_code：手机验证码
     * sid：会话 ID
     */
    @FormUrlEncoded
    @POST("/appapi/register/MobileSave")
    Observable<Result> mobileRegister(@Field("mobile") String mobile,
                             @Field("password")  String password,
                             @Field("mobile_verify_code")  String captcha,
                             @Field("sid") String sid);

    /**
     * 注册时发送手机短信验证码。
     * sid：会话id
     * mobile：手机号
     * validcode：图形验证码
     * ticket：验证码验证 ticket 参数
     * randStr：验证码验证 rand 参数
     */
    @GET("/appapi/register/mobileCaptcha")
    Observable<Result<MobileMessage>> getMobileCaptcha(@Query("sid") String sid,
                                                       @Query("mobile") String mobile,
                                                       @Query("validcode") String validcode,
                                                       @Query("randStr") String randStr,
                                                       @Query("txAppId") String ticket);

    /* ********************* 找回密码 ********************* */

    /**
     * 找回密码。
     * mobile：手机号码
     * password：新密码
     * mobile_verify_code：短信验证码
     */
    @FormUrlEncoded
    @POST("/appapi/password/FindByMobile")
    Observable<Result> resetPassword(@Field("mobile") String mobile,
                                     @Field("mobile_verify_code") String captcha,
                                     @Field("password") String newPwd);

    /**
     * 找回密码发送短信验证码。
     * sid：会话id
     * mobile：手机号
     * validcode：图形验证码
     * ticket：验证码验证 ticket 参数
     * randStr：验证码验证 rand 参数
     */
    @GET("/appapi/password/mobileCaptcha")
    Observable<Result<MobileMessage>> getPwdMobileCaptcha(@Query("sid") String sid,
                                                          @Query("mobile") String mobile,
                                                          @Query("validcode") String validcode,
                                                          @Query("randStr") String randStr,
                                                          @Query("txAppId") String ticket);

    /* ********************* 绑定 ********************* */

    /**
     * 绑定手机。
     * uid：用户id
     * domain：会话id，sid
     * mobile_verify_code：短信验证码
     * mobile：手机号码
     */
    @GET("/appapi/safe/mobile/bind")
    Observable<Result> bindMobile(@Query("uid") String uid,
                                  @Query("mobile") String mobile,
                                  @Query("domain") String domain,
                                  @Query("mobile_verify_code") String captcha);

    /**
     * Binds an e-mail address to the account with a form POST of uid, domain, type and email,
     * returning only a raw Result; as bindMobile documents, domain carries the session id (sid).
     */
    @FormUrlEncoded
    @POST("/appapi/safe/email/bindmail")
    Observable<Result> bindEmail(@Field("uid") String uid,
                               @Field("domain") String domain,
                               @Field("type") String type,
                               @Field("email") String email);

    /**
     * 第三方绑定当前账号。
     * name：client_id 别名（微信：WECHAT、QQ：QQ、微博：WEIBO）
     * client_id：第三方appid
     * access_token：第三方APP验证信息
     * open_uid：第三方id
     * open_uuid：第三方昵称
     */
    @FormUrlEncoded
    @POST("/appapi/partner/bind")
    Observable<Result> bindThird(@Field("name") String name,
                                 @Field("client_id") String clientId,
                                 @Field("access_token") String accessToken,
                                 @Field("open_uid") String uid,
                                 @Field("open_uuid") String uuid);

    /* ********************* 解绑 ********************* */

    /**
     * 解绑手机。
     * uid：用户id
     * domain：会话id，sid
     * mobile：旧手机号
     * mobile_verify_code：原手机号验证码
     * new_mobile：新手机号
     */
    @GET("/appapi/safe/mobile/remove")
    Observable<Result> unbindMobile(@Query("uid") String uid,
                                  @Query("domain") String domain,
                                  @Query("mobile") String oldMobile,
                                  @Query("mobile_verify_code") String oldMobileCaptcha,
                                  @Query("new_mobile") String mobile);

    /**
     * 第三方解绑。
     * name：client_id 别名（微信：WECHAT、QQ：QQ、微博：WEIBO）
     */
    @FormUrlEncoded
    @POST("/appapi/partner/unbind")
    Observable<Result> unbindThird(@Field("name") String name);

    /* ********************* 获取短信验证码 ********************* */

    /**
     * 修改手机长信验证码。
     * uid：用户id
     * domain：会话id，sid
     * validcode：图形验证码
     * ticket：验证码验证 ticket 参数
     * randStr：验证码验证 rand 参数
     */
    @GET("/appapi/safe/mobile/removeMobileCaptcha")
    Observable<Result<MobileMessage>> getUnbindMobileCaptcha(@Query("uid") String uid,
                                                             @Query("domain") String sid,
                                                             @Query("validcode") String validcode,
                                                             @Query("randStr") String randStr,
                                                             @Query("txAppId") String ticket,
                                                             @Query("sid") String sessionId);

    /**
     * 发送绑定手机短信验证码。
     * uid：用户id
     * mobile：手机号码
     * validcode：图形验证码
     * ticket：验证码验证 ticket 参数
     * randStr：验证码验证 rand 参数
     */
    @GET("/appapi/safe/mobile/bindMobileCaptcha")
    Observable<Result<MobileMessage>> getBindMobileCaptcha(@Query("uid") String uid,
                                                        @Query("mobile") String mobile,
                                                        @Query("validcode") String validcode,
                                                        @Query("randStr") String randStr,
                                                        @Query("txAppId") String ticket,
                                                        @Query("sid") String sessionId);

    /**
     * 第三方绑定到手机账号发送短信验证码。
     */
    @GET("/appapi/dynamic/bindMobileCaptcha")
    Observable<Result<MobileMessage>> getThirdBindMobileCaptcha(@Query("name") String uid,
                                                               @Query("mobile") String mobile,
                                                               @Query("validcode") String validcode,
                                                               @Query("randStr") String randStr,
                                                               @Query("txAppId") String ticket,
                                                               @Query("sid") String sessionId);

    /* ********************* 第三方登录 ********************* */

    /**
     * 获取第三方登录信息。
     * name：第三方名称（微信：WECHAT、QQ：QQ、微博：WEIBO）
     * client_id：appId
     * access_token：第三方token
     * newuser：是否为新用户 0：否、1：是
     * open_uid：openId
     * open_uuid：unionId
     */
    @FormUrlEncoded
    @POST("/appapi/partner/login")
    Observable<Result<Token>> getThirdToken(@Field("name") String name,
                                            @Field("client_id") String clientId,
                                            @Field("open_uid") String openUid,
                                            @Field("open_uuid") String openUuid,
                                            @Field("access_token") String accessToken,
                                            @Field("nickname") String nickname,
                                            @Field("newuser") int newUser);

    /* ********************* 用户信息 ********************* */

    /**
     * 修改用户名。
     * username：带加密的用户名
     * uid：带加密的用户id
     */
    @GET("/appapi/user/changeUsername")
    Observable<Result> modifyUsername(@Query("uid") String uid, @Query("username") String name);

    /**
     * 修改昵称。
     * nickname：昵称
     * uid：带加密的用户id
     */
    @GET("/appapi/user/changenickname")
    Observable<Result> modifyNickname(@Query("uid") String uid, @Query("nickname") String nickName);

    /**
     * 值更新密码。
     * password：新密码
     * uid：带加密的用户id（必填项）
     * domain: sid 会话id
     * mobile：手机号码
     * mobile_verify_code：密码短信验证码
     */
    @FormUrlEncoded
    @POST("/appapi/password/UpdatePassword")
    Observable<Result> modifyPassword(@Field("uid") String uid,
                                      @Field("domain") String sid,
                                      @Field("password") String newPwd,
                                      @Field("mobile_verify_code") String captcha,
                                      @Field("mobile") String mobile);

    /**
     * 获取更新密码短信验证码。
     * mobile：手机号码
     * validcode：图形验证码
     * ticket：验证码验证 ticket 参数
     * randStr：验证码验证 rand 参数
     */
    @GET("/appapi/password/updatemobileCaptcha")
    Observable<Result<MobileMessage>> getModifyPasswordCaptcha(@Query("mobile") String mobile,
                                                             @Query("validcode") String validcode,
                                                             @Query("randStr") String randStr,
                                                             @Query("txAppId") String ticket,
                                                             @Query("sid") String sessionId);

    /**
     * 设置用户性别
     * uid：带加密的用户id（必填项）
     * sex：1男 2 女
     */
    @FormUrlEncoded
    @POST("/appapi/user/ChangeSex")
    Observable<Result> setSex(@Field("uid") String uid, @Field("sex") int sex);

    /**
     * 获取用户信息。
     * uid：带加密的用户id（必填项）
     */
    @GET("/appapi/user/profile")
    Observable<Result<User>> getUserInfo(@Query("uid") String uid);

    /**
     * 更新 token。
     */
    @GET("/appapi/user/RefreshToken")
    Observable<Result<Token>> refreshToken(@Query("ppinf17173") String ppinf17173,
                                           @Query("pprdig17173") String pprdig17173,
                                           @Query("ppmdig17173") String ppmdig17173);
}
