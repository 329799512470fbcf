/*
 * Describes a backend whose envelope has an integer success field and a data element. Unlike the
 * other servers here, success is 1, so a holder code of 1 means OK, and no message is carried.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.telnovel.game.util.LogUtil;

public class NewGameVideoServer extends BaseServer{

    private static final String DOMAIN = "http://video.game-portal.example";

    private static NewGameVideoServer INSTANCE = new NewGameVideoServer();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 1;
    }

    @Override
    public Class getHodlerClass() {
        return NewGameVideoHolder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public class NewGameVideoHolder implements ResponseHolder{

        @SerializedName("success")
        public int success;
        @SerializedName("data")
        public JsonElement data;

        @Override
        public int getCode() {
            return success;
        }

        /**
         * Always null, since the envelope has no message field.
         */
        @Override
        public String getMsg() {
            return null;
        }

        @Override
        public JsonElement getResult() {
            // Logs the data as JSON before returning it; absent data yields null.
            if (data != null) {
                LogUtil.json(data.toString());
                return data;
            }
            return null;
        }
    }
}
