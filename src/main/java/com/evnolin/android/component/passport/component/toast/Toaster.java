/*
 * Shows a message given as text or as a string resource; the context may be null.
 */
package com.evnolin.android.component.passport.component.toast;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public interface Toaster {
    void showToast(@Nullable Context context, String message);

    void showToast(@Nullable Context context, @StringRes int strId);
}
