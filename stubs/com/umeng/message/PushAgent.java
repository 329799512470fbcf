// Stand-in for the Umeng push SDK (closed, kept out by the project rules).
// No push server is reached: registration, aliases and the on/off switch are kept locally and
// every call succeeds; callbacks arrive on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final SharedPreferences mPrefs;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * The message and click handlers are only stored, and nothing in this stub calls them; the
     * Umeng SDK calls them when a message arrives or a notification is clicked.
     */
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = mPrefs.getString("device_token", null);
        if (token == null) {
            // The token is a random 32-character hex string, made once and then reused, not one
            // issued by Umeng.
            token = UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        mMain.post(() -> callback.onSuccess(deviceToken));
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callback) {
        mPrefs.edit().putString("alias_" + type, alias).apply();
        mMain.post(() -> callback.onMessage(true, "alias added"));
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callback) {
        mPrefs.edit().remove("alias_" + type).apply();
        mMain.post(() -> callback.onMessage(true, "alias deleted"));
    }

    public void enable(final IUmengCallback callback) {
        mPrefs.edit().putBoolean("enabled", true).apply();
        mMain.post(callback::onSuccess);
    }

    public void disable(final IUmengCallback callback) {
        mPrefs.edit().putBoolean("enabled", false).apply();
        mMain.post(callback::onSuccess);
    }
}
