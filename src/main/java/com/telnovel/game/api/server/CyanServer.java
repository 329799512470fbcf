/*
 * Points at a comment service's base URL with success code 0, and names no holder class, since
 * getHodlerClass returns null.
 */
package com.telnovel.game.api.server;

/**
 * 评论系统
 */
public class CyanServer extends BaseServer{

    private static final String DOMAIN = "http://changyan.sohu.com/api/2/";

    private static CyanServer INSTANCE = new CyanServer();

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
