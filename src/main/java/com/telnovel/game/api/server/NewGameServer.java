/*
 * Describes a backend whose envelope uses errno, msg and data, with errno 0 as success.
 * DuanyouHolder unwraps data into the result and falls back to data's JSON text when an error
 * carries no message; being a static nested class, it needs no outer instance to be created.
 */
package com.telnovel.game.api.server;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class NewGameServer extends BaseServer{

    private static final String DOMAIN = "http://mobile.mobile-games.example";

    private static final String TEST_DOMAIN = "http://api.dev.game-portal.example";

    private static NewGameServer INSTANCE = new NewGameServer();

    /**
     * Returns the concrete type, so callers get NewGameServer without a cast.
     */
    public static NewGameServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return DuanyouHolder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public static class DuanyouHolder implements ResponseHolder{

        @SerializedName("errno")
        public int Code;
        @SerializedName("msg")
        public String Msg;
        @SerializedName("data")
        public JsonElement Result;

        @Override
        public int getCode() {
            return Code;
        }

        /**
         * E.g. {"errno":2,"data":"busy"} with no msg returns the JSON text of data, which for a
         * string keeps its quotes: "busy".
         */
        @Override
        public String getMsg() {
            if (TextUtils.isEmpty(Msg) && Code != INSTANCE.getOkCode() && Result != null) {
                return Result.toString();
            }
            return Msg;
        }

        /**
         * Only a lowercase list key is unwrapped; a data object without it, or data that is not an
         * object, is returned as is.
         */
        @Override
        public JsonElement getResult() {
            if (Result != null && !Result.isJsonNull() && Result.isJsonObject()) {
                JsonObject jObj = Result.getAsJsonObject();
                if (jObj.get("list") != null) {
                    return jObj.get("list");
                }
                return jObj;
            }
            return Result;
        }
    }
}
