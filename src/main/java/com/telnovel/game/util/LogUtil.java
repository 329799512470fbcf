/*
 * Logging entry points grouped by topic, such as http, video and download; every method has an
 * empty body, so calling any of them has no effect beyond evaluating its arguments at the call
 * site.
 */
package com.telnovel.game.util;

public class LogUtil {

    private static final boolean DEBUG = false;

    public static void init() {
    }

    public static void test(String msg) {
    }

    public static void video(String msg) {
    }

    public static void http(String msg) {
    }

    public static void fatal(String msg) {
    }

    public static void comment(String msg) {
    }

    public static void pputil(String msg) {
    }

    public static void media(String tag, String msg) {
    }

    public static void stats(String msg) {
    }

    public static void download(String msg) {
    }

    public static void gameInfo(String msg) {
    }

    public static void search(String msg) {
    }

    public static void json(String msg) {
    }
}
