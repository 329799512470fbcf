/*
 * Gives static access to two preference stores: a private file named "SharedPreferences", opened
 * once through a lazy singleton, and the app's default preferences for settings.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnovel.game.MainApplication;

public class SharePreferenceUtil {

    private SharedPreferences sharedPreferences;

    private SharePreferenceUtil() {
        sharedPreferences = MainApplication.getApp().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The holder class loads on the first read(), so the file is opened once, under
     * class-initialization locking, and MainApplication.getApp() must already return the app by
     * then.
     */
    private static class ClassHolder {
        private static final SharePreferenceUtil INSTANCE = new SharePreferenceUtil();
    }

    public static SharedPreferences read(){
        return ClassHolder.INSTANCE.sharedPreferences;
    }
    /**
     * Returns a new Editor on each call; its changes persist only after apply or commit on that
     * same editor.
     */
    public static SharedPreferences.Editor write(){
        return read().edit();
    }
    public static SharedPreferences readSetting(){
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getApp());
    }
    public static SharedPreferences.Editor writeSetting(){
        return readSetting().edit();
    }
}
