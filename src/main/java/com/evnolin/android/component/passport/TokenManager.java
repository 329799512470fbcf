/*
 * Keeps the login token in memory and in a private SharedPreferences file named "passport", stored
 * under the key "token" as Base64 of the token's JSON. Every read and write goes through
 * Passport.getInstance().getApp(), so Passport.initPassport must have run first. getLocalToken and
 * saveToken return RxJava chains that do their work only when subscribed, while refreshTokenIfNeed
 * subscribes by itself and reports on the main thread. cleanToken removes both the stored and the
 * cached copy.
 */
package com.evnolin.android.component.passport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TokenManager {

    private static final String TOKEN_FILE_NAME = "passport";

    /**
     * Minimum token age before refreshTokenIfNeed asks the server for a new token: 4 * 60 * 60 *
     * 1000 = 14,400,000 ms, which is four hours. setRefreshTokenTime changes it.
     */
    private long mRefreshTokenTime = 4 * 60 * 60 * 1000L;

    private static volatile TokenManager sTokenManager;

    public static TokenManager getInstance() {
        if (sTokenManager == null) {
            synchronized (TokenManager.class) {
                if (sTokenManager == null) {
                    sTokenManager = new TokenManager();
                }
            }
        }

        return sTokenManager;
    }

    /**
     * In-memory copy, set by saveToken and by a refresh and cleared by cleanToken.
     */
    private Token mToken;

    public Observable<Token> getLocalToken() {
        return Observable.just(Passport.getInstance().getApp())
                .map(app -> {
                    // When nothing is cached, the stored value is decoded and parsed. The parsed
                    // token is returned but not put in mToken, so later calls read preferences
                    // again until a save or refresh fills it.
                    if (mToken == null) {
                        SharedPreferences sp = Passport.getInstance()
                                .getApp()
                                .getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
                        String encodedToken = sp.getString("token", null);
                        if (encodedToken != null) {
                            String tokenJsonString = new String(Base64.decode(encodedToken, Base64.DEFAULT));
                            if (!TextUtils.isEmpty(tokenJsonString)) {
                                return MapperUtil.stringMapToObject(tokenJsonString, Token.class);
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return mToken;
                    }

                });
    }

    /**
     * The token is cached and written only when the returned Observable is subscribed, and it then
     * emits true once. A JsonProcessingException from saveToSp becomes an error of the stream.
     */
    public Observable<Boolean> saveToken(Token token) {
        return Observable.just(token)
                .map(a -> {
                    this.mToken = token;
                    saveToSp(token);
                    PassportLogger.get().d(TokenManager.class.getSimpleName(), "saveToken");
                    return true;
                });
    }

    private void saveToSp(Token token) throws JsonProcessingException {
        String tokenJson = MapperUtil.objectMapToString(token);
        String code = new String(Base64.encode(tokenJson.getBytes(), Base64.DEFAULT));

        SharedPreferences sp = Passport.getInstance().getApp().getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", code);
        // apply() writes to disk in the background, while the in-memory preferences see the new
        // value at once.
        editor.apply();
    }

    public void cleanToken() {
        SharedPreferences sp = Passport.getInstance().getApp().getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("token");
        editor.apply();

        // Dropping the cached copy as well makes the next getLocalToken find nothing.
        mToken = null;
    }

    @SuppressLint("CheckResult")
    public void refreshTokenIfNeed(@Nullable OnTokenRefreshListener listener) {
        // defer makes the token read happen at subscribe time, on the io thread chosen by
        // subscribeOn.
        Observable.defer(this::getLocalToken)
                .subscribeOn(Schedulers.io())
                .flatMap(
                        token -> {
                            String[] ppinf17173Fields = TokenFieldUtil.getPpinf17173Fields(token);
                            // Field 1 of ppinf17173 is read as an issue time in seconds, so it is
                            // multiplied by 1000 to compare with currentTimeMillis. With the
                            // default interval, a token issued 5 h ago gives 18,000,000 ms, which
                            // is above 14,400,000, so the server refresh runs; one issued 1 h ago
                            // gives 3,600,000 ms and takes the exception branch.
                            long issueTimeStamp = Long.parseLong(ppinf17173Fields[1]) * 1000;
                            long now = System.currentTimeMillis();

                            long period = now - issueTimeStamp;
                            if (period > mRefreshTokenTime) {
                                //超过刷新间隔，才刷新token
                                return PassportDataManager.getInstance().getPassportService().refreshToken(token);
                            } else {
                                // Throwing turns a token that is still fresh into an error, which
                                // skips doOnNext and the listener and lands in the warning-log
                                // handler.
                                throw new IllegalArgumentException();
                            }
                        }
                )
                .doOnNext(token -> {
                    // The token is cached and persisted on the io thread before the switch to the
                    // main thread for the listener.
                    this.mToken = token;
                    saveToSp(token);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                            if (listener != null) {
                                listener.onTokenRefresh(token);
                            }
                        },
                        PassportLogger.get()::w
                );
    }

    public void setRefreshTokenTime(long timeInMilliSec) {
        mRefreshTokenTime = timeInMilliSec;
    }

    /**
     * Called on the main thread with the new token, and only after a refresh has actually
     * happened.
     */
    public interface OnTokenRefreshListener {
        void onTokenRefresh(Token token);
    }
}
