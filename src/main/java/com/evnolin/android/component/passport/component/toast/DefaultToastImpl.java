/*
 * Implements Toaster with the platform Toast. It shows short toasts and does nothing when the
 * Context is null.
 */
package com.evnolin.android.component.passport.component.toast;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

/**
 * 默认Toast实现（Android原生）
 */
public class DefaultToastImpl implements Toaster {

    /**
     * 显示提示消息
     *
     * @param context
     * @param message
     */
    @Override
    public void showToast(@Nullable Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示提示消息
     *
     * @param context
     * @param strId
     */
    @Override
    public void showToast(@Nullable Context context, int strId) {
        if (context != null) {
            // The id is resolved to a string and passed to the String overload. A null context
            // skips even the resource lookup.
            showToast(context, context.getResources().getString(strId));
        }
    }
}
