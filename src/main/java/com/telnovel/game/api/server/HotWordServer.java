/*
 * Describes a download backend by its base URL and success code 0; getHodlerClass returns null, so
 * it names no holder type.
 */
package com.telnovel.game.api.server;

/**
 * 下载热词
 */
public class HotWordServer extends BaseServer{

    private static final String DOMAIN = "http://download.mobile-games.example";

    private static HotWordServer INSTANCE = new HotWordServer();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return null;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }
}
