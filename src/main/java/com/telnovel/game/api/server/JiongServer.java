/*
 * Describes a backend whose envelope uses the capitalized keys Code, Message and Data, with code 0
 * as success. JiongHolder unwraps Data into the result and falls back to Data's JSON text when an
 * error carries no message.
 */
package com.telnovel.game.api.server;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class JiongServer extends BaseServer{

    private static final String DOMAIN = "http://api.game-portal.example";

    private static final String TEST_DOMAIN = "http://10.59.94.85:8080";

    private static JiongServer INSTANCE = new JiongServer();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return JiongHolder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public class JiongHolder implements ResponseHolder{

        @SerializedName("Code")
        public int Code;
        @SerializedName("Message")
        public String Msg;
        @SerializedName("Data")
        public JsonElement Result;

        @Override
        public int getCode() {
            return Code;
        }

        /**
         * Compares against the outer singleton's ok code; e.g. {"Code":5,"Data":{"err":1}} with no
         * Message returns the text {"err":1}.
         */
        @Override
        public String getMsg() {
            if (TextUtils.isEmpty(Msg) && Code != INSTANCE.getOkCode() && Result != null) {
                return Result.toString();
            }
            return Msg;
        }

        /**
         * A Data object with a List key yields that value, e.g. {"List":[...]} gives the array;
         * other objects come back whole, and arrays, primitives or JSON null are returned
         * unchanged.
         */
        @Override
        public JsonElement getResult() {
            if (Result != null && !Result.isJsonNull() && Result.isJsonObject()) {
                JsonObject jObj = Result.getAsJsonObject();
                if (jObj.get("List") != null) {
                    return jObj.get("List");
                }
                return jObj;
            }
            return Result;
        }
    }
}
