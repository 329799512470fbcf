/*
 * Holds the passport module's shared state in one static instance: app id and key, platform,
 * network service, session id and current token. init must run before getInstance, which otherwise
 * returns null. Later init calls are ignored, so the first platform and credentials stay. The
 * session id is fetched from the service on first demand and cached, and clean drops both the
 * session id and the token.
 */
package com.evnolin.android.component.passport.data;

import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.evnolin.android.component.passport.data.model.Session;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.data.network.PassportServiceImpl;

import io.reactivex.Observable;

/**
 * 统一管理Passport中的数据
 */
public class PassportDataManager {

    public static volatile PassportDataManager sDataManager;

    private String mAppId; // 应用ID
    private String mAppKey; // 应用密钥
    private PassportPlatform mPlatform;
    private PassportService mPassportService; // 网络服务
    private String mSessionId;
    private Token mToken; // Token

    public PassportDataManager(String appId, String appKey, PassportService passportService, PassportPlatform platform) {
        mAppId = appId;
        mAppKey = appKey;
        mPassportService = passportService;
        mPlatform = platform;
    }

    public static void init(PassportPlatform platform, String appId, String appKey) {
        if (sDataManager == null) {
            synchronized (PassportDataManager.class) {
                if (sDataManager == null) {
                    PassportServiceImpl passportService = new PassportServiceImpl(platform); // 默认网络实现
                    sDataManager = new PassportDataManager(appId, appKey, passportService, platform);
                }
            }
        }
    }

    public static PassportDataManager getInstance() {
        return sDataManager;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public PassportService getPassportService() {
        return mPassportService;
    }

    public Token getToken() {
        return mToken;
    }

    public void setToken(Token token) {
        mToken = token;
    }

    public Observable<String> getSessionId() {
        if (mSessionId == null) {
            // With no cached id, the service's Session is mapped to its sid, which is stored as it
            // passes. Until that request emits, each call starts another request.
            return mPassportService.getSessionId().map(Session::getSid).doOnNext(this::setSessionId);
        } else {
            return Observable.just(mSessionId);
        }
    }

    public void setSessionId(String sid) {
        mSessionId = sid;
    }

    public PassportPlatform getPlatform() {
        return mPlatform;
    }

    /**
     * App id, key, platform and service are kept, so the next getSessionId call fetches a fresh
     * session.
     */
    public void clean() {
        mToken = null;
        mSessionId = null;
    }
}
