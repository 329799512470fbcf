/*
 * Describes a backend whose JSON envelope holds code, message and ad, where code 0 means success
 * and the ad element is the result. One shared instance is exposed through getInstance, and
 * getHodlerClass names ADHolder as the type to parse responses into.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ADserver extends BaseServer{

    private static final String DOMAIN = "http://api.game-portal.example/cms/adms4/";

    private static final String TEST_DOMAIN = "http://ad-dev.ops.example/";

    private static ADserver INSTANCE = new ADserver();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return ADHolder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }


    public class ADHolder implements ResponseHolder{

        @SerializedName("code")
        public int Code;
        @SerializedName("message")
        public String Msg;
        @SerializedName("ad")
        public JsonElement AD;

        @Override
        public int getCode() {
            return Code;
        }

        @Override
        public String getMsg() {
            return Msg;
        }

        /**
         * Returns the "ad" element, or null when the response had none.
         */
        @Override
        public JsonElement getResult() {
            JsonElement result = null;
            if (AD != null) {
                result = AD;
            }
            return result;
        }
    }
}
