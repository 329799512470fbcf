/*
 * Keeps the single, process-wide login state for the passport component and opens the passport
 * pages. The host calls initPassport first, which stores the Application that TokenManager later
 * uses to reach preferences, and can then chain initWeixin, initQQ and initWeibo. Each nav method
 * stores a one-shot callback in a field and opens PassportActivity with a "start_page" extra that
 * names the page; other code reads these callbacks through the getters and drops them with the
 * clean methods. Login, logout and getUser update the shared fields mUser, isLoginSuccess,
 * mCaptchaTimeLeft and isNeedRefresh, which are read through their getters.
 */
package com.evnolin.android.component.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evnolin.android.arch.base.mvp.SmartView;
import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.page.PassportActivity;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class Passport {
    private String mWeixinAppId;
    private String mQqAppId;
    private String mWeiboAppId;
    private String mAvatarCacheTime;
    private Application mApplication;
    private User mUser;
    private LoginCallback mLoginCallback;
    private BindMobileCallback mBindMobileCallback;
    private UserCenterCallback mUserCenterCallback;
    /**
     * Starts at 120 in the constructor and is set to 0 on logout and on a login that had a waiting
     * callback; other code reads and changes it through getCaptchaTimeLeft and setCaptchaTimeLeft.
     */
    private long mCaptchaTimeLeft;
    private String mTxCaptchaAppId="2069351775";
    private long mTimestamp;
    private boolean mSkipBindMobile = false;
    /**
     * Time in milliseconds of the last user-center launch; 0 means no launch yet. See the
     * one-second guard in navUserCenter.
     */
    private long mNavUserCenterTimeStamp;

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void cleanLoginStatus() {
        isLoginSuccess = false;
    }

    private boolean isLoginSuccess;

    private boolean isNeedRefresh;


    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile Passport sPassport;

    private Passport() {
        mCaptchaTimeLeft =120;
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, makes
     * sure two threads that both passed the first check create only one object.
     */
    public static Passport getInstance() {
        if (sPassport == null) {
            synchronized (Passport.class) {
                if (sPassport == null) {
                    sPassport = new Passport();
                }
            }
        }

        return sPassport;
    }

    /**
     * Must run before any TokenManager call, because TokenManager reads preferences through
     * getApp(), so mApplication is set first. The local token is then loaded on the calling
     * thread, since no scheduler is applied, and handed to PassportDataManager; a failure is only
     * logged as a warning. Returns this so the init calls can be chained.
     */
    public Passport initPassport(Application app, String gameId, String appId, PassportPlatform platform) {
        mApplication = app;
        PassportDataManager.init(platform, gameId, appId);

        TokenManager.getInstance().getLocalToken().subscribe(
                token -> PassportDataManager.getInstance().setToken(token),
                throwable -> PassportLogger.get().w(throwable)
        );

        return this;
    }

    public Passport initWeixin(String appId, String appSecret) {
        // Registers the keys with the share SDK's PlatformConfig and keeps the app id for
        // getWeixinAppId.
        PlatformConfig.setWeixin(appId, appSecret);
        mWeixinAppId = appId;
        return this;
    }

    public Passport initQQ(String appId, String appSecret) {
        // Same pattern as initWeixin, for QQ Zone; only the id is kept, for getQqAppId.
        PlatformConfig.setQQZone(appId, appSecret);
        mQqAppId = appId;
        return this;
    }

    public Passport initWeibo(String appId, String secret, String url) {
        // The redirect url goes only to PlatformConfig; only the app id is kept, for
        // getWeiboAppId.
        PlatformConfig.setSinaWeibo(appId, secret, url);
        mWeiboAppId = appId;
        return this;
    }

    /**
     * 设置是否跳过非必须绑定的步骤，如果 skip 为 true 则跳过绑定的过程，如果 skip 为 false，则跳过
     * 操作保持原来的样子。
     */
    public Passport enableSkipBindMobile(boolean skip) {
        mSkipBindMobile = skip;
        return this;
    }

    public boolean isSkipBindMobile() {
        return mSkipBindMobile;
    }

    public String getCacheAvatarTime() {
        return mAvatarCacheTime;
    }

    public void setAvatarCacheTime(String time) {
        mAvatarCacheTime = time;
    }

    @Nullable
    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * 跳转登录
     */
    public void navLogin(Activity activity, LoginCallback callback) {
        // Stored before the activity starts so the login page can find it; a later navLogin
        // replaces a callback that has not fired yet.
        mLoginCallback = callback;
        Intent intent=new Intent(activity, PassportActivity.class);
        intent.putExtra("start_page","navLogin");
        activity.startActivity(intent);
        // After the page is started, clears the stored QQ, WEIXIN and SINA authorizations through
        // the share SDK; see logoutAuth.
        logoutAuth(activity);
    }

    /**
     * 跳转用户中心
     */
    public void navUserCenter(Activity activity, UserCenterCallback callback){
        // Ignores a launch within one second of the previous one. Example: a first tap at t=5000
        // opens the page; a tap at 5600 gives 600, which is not above 1000, so it is ignored; a
        // tap at 6200 gives 1200 and opens it again.
        if(mNavUserCenterTimeStamp == 0 || System.currentTimeMillis()-mNavUserCenterTimeStamp > 1000){
            mUserCenterCallback=callback;
            Intent intent=new Intent(activity, PassportActivity.class);
            intent.putExtra("start_page","user_center");
            activity.startActivity(intent);
            // The time is stamped only when a page was actually launched, so ignored taps do not
            // extend the window.
            mNavUserCenterTimeStamp=System.currentTimeMillis();
        }
    }

    /**
     * 如果没有绑定手机座机才会跳转
     */
    public void checkAndNavBindMobile(Activity activity, BindMobileCallback callback) {
        // With a cached user the decision is made at once on the calling thread. A user with a
        // bound mobile gets bindSuccess right away, and any stored bind callback is cleared
        // without opening a page.
        if (mUser != null) {
            if (!mUser.isBindMobile()) {
                // 没绑定手机号
                navBindMobile(activity, callback);
            } else {
                callback.bindSuccess();
                cleanBindMobileCallback();
            }
        } else {
            // Without a cached user, the local token is read on an io thread, its uid is taken
            // through TokenFieldUtil and the user info is fetched; the decision then runs on the
            // main thread because navBindMobile starts an activity. A failure in any step reaches
            // the empty error handler, so neither bindSuccess nor the page happens.
            TokenManager.getInstance()
                    .getLocalToken()
                    .subscribeOn(Schedulers.io())
                    .map(TokenFieldUtil::uid)
                    .flatMap(uid -> PassportDataManager.getInstance().getPassportService().getUserInfo(uid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        if (user.isBindMobile()) {
                            callback.bindSuccess();
                            cleanBindMobileCallback();
                        } else {
                            navBindMobile(activity, callback);
                        }
                    }, throwable -> { });
        }
    }

    /**
     * 跳转到输入绑定手机号界面
     */
    public void navBindMobile(Activity activity, BindMobileCallback callback){
        // Stored so the bind page can report back through getBindMobileCallback; it replaces any
        // earlier callback.
        mBindMobileCallback = callback;
        Intent intent=new Intent(activity, PassportActivity.class);
        intent.putExtra("start_page","bind_mobile_with_hint");
        activity.startActivity(intent);
    }

    /**
     * 登出
     */
    public void logout(){
        // Clears the persisted token and TokenManager's in-memory copy, then the data manager,
        // then the fields that mark a session. Stored callbacks and isNeedRefresh are left as they
        // are.
        TokenManager.getInstance().cleanToken();
        PassportDataManager.getInstance().clean();

        mUser=null;
        mCaptchaTimeLeft=Long.valueOf(0);
        isLoginSuccess =false;
    }

    public void logoutAuth(Activity act){
        // There are three separate deleteOauth calls, one per platform, and each listener only
        // logs its phase under the "Umeng" tag; nothing here waits for them to finish.
        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onComplete");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onCancel");
            }
        });

        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onComplete");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onCancel");
            }
        });

        UMShareAPI.get(act).deleteOauth(act, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onComplete");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                PassportLogger.get().d("Umeng", share_media.toString() + "onCancel");
            }
        });


    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess() {
        // getInstance() returns this same object, because the private constructor is only called
        // from getInstance. Only when a login callback is waiting does it fire, once; it is then
        // cleared so a second call cannot fire it again, and the login flag and captcha counter
        // are set.
        if (getInstance().getLoginCallback() != null) {
            getInstance().getLoginCallback().onLoginSuccess();
            getInstance().cleanLoginCallback();
            isLoginSuccess =true;
            mCaptchaTimeLeft =0;
        }
        // Runs even when no callback is waiting, so any successful login tells readers of
        // isNeedRefresh to reload; nothing in this class sets it back to false.
        getInstance().setNeedRefresh(true);
    }


    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public void cleanLoginCallback() {
        mLoginCallback = null;
    }


    public BindMobileCallback getBindMobileCallback() {
        return mBindMobileCallback;
    }

    public void cleanBindMobileCallback(){
        mBindMobileCallback=null;
    }


    @Nullable
    public UserCenterCallback getUserCenterCallback() {
        return mUserCenterCallback;
    }

    public void cleanUserCenterCallback(){
        mUserCenterCallback=null;
    }

    /**
     * Builds a lazy chain, so nothing runs until it is subscribed. The local token's three fields,
     * plus the current time in milliseconds as a string, go to authToken; the uid from that result
     * goes to getUserInfo, and each emitted user is cached in mUser so that getUser() returns it.
     */
    public Observable<User> getUser(SmartView smartView) {
        PassportService passportService = PassportDataManager.getInstance().getPassportService();
        return TokenManager.getInstance()
                .getLocalToken()
                .compose(SmartTransformer.applySchedulers())
                .flatMap(token -> passportService.authToken(token.getPpinf17173(), token.getPprdig17173(), token.getPpmdig17173(), System.currentTimeMillis() + "")
                        .compose(SmartTransformer.applySchedulers()))
                .flatMap(info -> passportService.getUserInfo(info.getUid())
                        .compose(SmartTransformer.applySchedulers()))
                .doOnNext(user -> mUser = user);

    }

    public String getWeixinAppId() {
        return mWeixinAppId;
    }

    public String getQqAppId() {
        return mQqAppId;
    }

    public String getWeiboAppId() {
        return mWeiboAppId;
    }

    public Application getApp() {
        return mApplication;
    }

    public long getCaptchaTimeLeft() {
        return mCaptchaTimeLeft;
    }

    public void setCaptchaTimeLeft(long left) {
        mCaptchaTimeLeft = left;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }



    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    /**
     * Returns the field initializer's value until setTxCaptchaAppId replaces it.
     */
    public String getTxCaptchaAppId() {
        return mTxCaptchaAppId;
    }

    public void setTxCaptchaAppId(String mTxCaptchaAppId) {
        this.mTxCaptchaAppId= mTxCaptchaAppId;
    }
}
