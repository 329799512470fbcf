/*
 * Shows short or long toasts. Both showToast overloads use the Context stored by register, so
 * register must run before them. The other two methods take a Context on each call and use its
 * application context.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtil {
    private static Context mContext;

    /**
     * 显示toast
     * 
     * @param text ---
     *            toast要显示的内容
     */
    public static void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast
     * 
     * @param resId ---
     *            toast要显示的内容的资源id
     */
    public static void showToast(@StringRes int resId) {
        Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast（旧版页面用，带 context）
     */
    public static void showMessageText(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示停留较长时间的toast
     */
    public static void showBigToastView(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 注册context
     * 
     * @param context
     */
    public static void register(Context context) {
        // Only the application context is kept, so the static field never holds an Activity.
        mContext = context.getApplicationContext();
    }

}
