/*
 * Describes a backend whose envelope holds code, message and a page element, with code 0 as
 * success; PushHolder passes these values through unchanged.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 推送后台地址
 */
public class PushServer extends BaseServer{

    private static final String DOMAIN = "http://api.game-portal.example/push/";

    // 内网地址
    private static final String TEST_DOMAIN = "http://10.59.78.205:8700/push/";

    private static PushServer INSTANCE = new PushServer();

    public static PushServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return PushHolder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public class PushHolder implements ResponseHolder {

        /**
         * 错误码
         */
        @SerializedName("code")
        public int Code;
        /**
         * 错误信息
         */
        @SerializedName("message")
        public String Msg;

        /**
         * 返回数据列表
         */
        @SerializedName("page")
        public JsonElement Result;

        /**
         * A missing code field leaves the int at 0, which counts as success.
         */
        @Override
        public int getCode() {
            return Code;
        }

        @Override
        public String getMsg() {
            return Msg;
        }

        /**
         * Returns the page element itself, without unwrapping an inner content key as Cms3Holder
         * does, so callers receive the whole page object.
         */
        @Override
        public JsonElement getResult() {
            return Result;
        }
    }

}
