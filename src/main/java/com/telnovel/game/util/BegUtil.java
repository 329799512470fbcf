/*
 * Sends beg requests for a game's strategy or gift, and checks whether such a beg was already
 * made, reporting results through two small callback interfaces. The public beg and hasBeg helpers
 * only choose the begType code, "0" for strategy and "1" for gift, and delegate to sendBegRequest
 * or sendHasBegRequest. Both build a request with RequestBuilder, run it through the
 * RequestManager singleton with caching disabled, and read the boolean success field of the JSON
 * reply. A successful beg also sets a push tag for the game.
 */
package com.telnovel.game.util;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.PushInit;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BegUtil {
    public static void begStrategy(final String gameCode, String gamePic, int type, final BegCallBack callBack) {
        sendBegRequest(gameCode, gamePic, type, "0", callBack);
    }

    public static void begGift(final String gameCode, String gamePic, int type, final BegCallBack callBack) {
        sendBegRequest(gameCode, gamePic, type, "1", callBack);
    }

    public static void hasBegStrategy(final String gameCode, final HasBegCallBack callBack) {
        sendHasBegRequest(gameCode, "0", callBack);
    }

    public static void hasBegGift(final String gameCode, final HasBegCallBack callBack) {
        sendHasBegRequest(gameCode, "1", callBack);
    }

    /**
     * Empty body, success false, unparsable JSON, a missing success field and network failure all
     * end in onError; callBack may be null, in which case the result is simply dropped.
     */
    public static void sendBegRequest(final String gameCode, String gamePic, int type, String begType, final BegCallBack callBack) {
        RequestManager.Request req = RequestBuilder.getBegRequest(gameCode, gamePic, begType);
        RequestManager.getInstance(MainApplication.context).requestData(req, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String s) {
            }

            @Override
            public void onSuccess(int i, String s) {
                if (ToolUtil.isEmptyString(s)) {
                    if (callBack != null) {
                        callBack.onError();
                    }
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(s);
                    // getBoolean throws JSONException when the field is missing or not a boolean,
                    // and the catch below turns that into onError.
                    boolean success = jo.getBoolean("success");
                    if (success) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        // Reached only on a confirmed beg and after the callback has run, so a
                        // callback that throws keeps the tag from being set.
                        PushInit.setTag(7, gameCode);
                    } else {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    public static void sendHasBegRequest(final String gameCode, String begType, final HasBegCallBack callBack) {
        RequestManager.Request req = RequestBuilder.getHasBegRequest(gameCode, begType);
        RequestManager.getInstance(MainApplication.context).requestData(req, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String s) {
            }

            @Override
            public void onSuccess(int i, String s) {
                if (ToolUtil.isEmptyString(s)) {
                    if (callBack != null) {
                        callBack.onCheckStatus(false);
                    }
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(s);
                    // True means the beg already exists; every error path reports false, so
                    // callers cannot tell "not yet begged" from a failed check.
                    boolean success = jo.getBoolean("success");
                    if (success) {
                        if (callBack != null) {
                            callBack.onCheckStatus(true);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onCheckStatus(false);
                        }
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onCheckStatus(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                if (callBack != null) {
                    callBack.onCheckStatus(false);
                }
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * Each reply path calls at most one of these two methods, and none when callBack is null.
     */
    public interface BegCallBack {
        public void onSuccess();

        public void onError();
    }

    public interface HasBegCallBack {
        public void onCheckStatus(boolean hasBeg);
    }
}
