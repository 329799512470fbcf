/*
 * Gives static access to two preference stores: a private file named "SharedPreferences1", held by
 * a singleton, and the app's default preferences. Each write call returns a new Editor, which must
 * be applied or committed.
 */
package com.telnovel.game.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnovel.game.MainApplication;

/***
 * 新闻点击量SharePref的读写操作
 */
public class NewsClickSharePreferenceUtil {

    private static class ClassHolder {
        /**
         * Created when read() first runs; MainApplication.getApp() must already return the app by
         * then.
         */
        private final static NewsClickSharePreferenceUtil INSTANCE = new NewsClickSharePreferenceUtil();
    }

    private SharedPreferences sp;

    private NewsClickSharePreferenceUtil() {
        sp = MainApplication.getApp().getSharedPreferences("SharedPreferences1", Activity.MODE_PRIVATE);
    }

    public static SharedPreferences read() {
        return ClassHolder.INSTANCE.sp;
    }

    public static SharedPreferences.Editor write() {
        SharedPreferences.Editor editor = read().edit();
        return editor;
    }

    public static SharedPreferences readSetting() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getApp());
    }

    public static SharedPreferences.Editor writeSetting() {
        SharedPreferences.Editor editor = readSetting().edit();
        return editor;
    }
}
