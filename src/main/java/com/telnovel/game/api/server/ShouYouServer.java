/*
 * Eager singleton server description that gives ShouYouAPI its domain, reports 0 as its OK code,
 * and names ShouYouHolder as the class the reply envelope is read into.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 手游/礼包服务(ShouYouAPI，路径是绝对的 /sy/...、/api/...)：返回 {errno,msg,data}，data 原样交给解析
 */
public class ShouYouServer extends BaseServer {

    private static final String DOMAIN = "http://mobile.mobile-games.example";

    private static final ShouYouServer INSTANCE = new ShouYouServer();

    public static ShouYouServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    public Class getHodlerClass() {
        return ShouYouHolder.class;
    }

    public static class ShouYouHolder implements ResponseHolder {

        @SerializedName("errno")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public JsonElement data;

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMsg() {
            return msg;
        }

        @Override
        public JsonElement getResult() {
            return data;
        }
    }
}
