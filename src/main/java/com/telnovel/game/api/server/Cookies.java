/*
 * Collects name/value pairs in insertion order and renders them as a single Cookie header value.
 */
package com.telnovel.game.api.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头 Cookie 的值：name=value; name2=value2，值为空的不加
 */
public class Cookies {

    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    /**
     * Null names and null or empty values are dropped; adding an existing name replaces its value
     * but keeps its first position in the LinkedHashMap.
     */
    public void addCookie(String name, String value) {
        if (name != null && value != null && value.length() > 0) {
            cookies.put(name, value);
        }
    }

    @Override
    public String toString() {
        // Example: a=1, b="" and c=2 give "a=1; c=2", and no cookies give an empty string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
