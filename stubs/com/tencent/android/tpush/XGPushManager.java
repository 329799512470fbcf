// Stand-in for the Tencent XG (Xinge) push SDK (closed, not served by any registry).
// No push service is reached: registration and tags are kept locally, activity hooks only log.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final Set<String> sTags = new LinkedHashSet<>();
    private static boolean sRegistered;

    public static void registerPush(Context context) {
        sRegistered = true;
        Log.d(TAG, "registerPush (stand-in, no push server)");
    }

    public static void setTag(Context context, String tag) {
        synchronized (sTags) {
            sTags.add(tag);
        }
        Log.d(TAG, "setTag " + tag);
    }

    public static void deleteTag(Context context, String tag) {
        synchronized (sTags) {
            sTags.remove(tag);
        }
        Log.d(TAG, "deleteTag " + tag);
    }

    public static void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted " + activity.getClass().getSimpleName());
    }

    public static void onActivityStoped(Activity activity) {
        Log.d(TAG, "onActivityStoped " + activity.getClass().getSimpleName());
    }
}
