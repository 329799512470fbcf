/*
 * Lets each backend describe itself by a base domain, the code that marks success, and a holder
 * class whose getCode, getMsg and getResult normalize that backend's response envelope; getHeader
 * defaults to null.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * 服务器地址抽象类，所有的服务器地址都必须实现
 */
public abstract class BaseServer{

    public Map<String, Object> getHeader() {
        return null;
    }

    /**
     * 定义不同服务器返回的code是否正确，慎用
     *
     * @return
     */
    public abstract int getOkCode();

    /**
     * 返回域名
     *
     * @return
     */
    public abstract String getDomain();

    public abstract Class getHodlerClass();

    public interface ResponseHolder{
        int getCode();

        String getMsg();

        JsonElement getResult();
    }

    public static int PARSE = 1001;

    public static int NO_MORE = 1002;

    public static int SYNTAX = 1003;

    public static int ACTIVATE = 1004;

    /**
     * Matches the HTTP No Content status.
     */
    public static int NO_CONTENT = 204;
}
