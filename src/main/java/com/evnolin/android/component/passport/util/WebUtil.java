/*
 * Opens a URL through an ACTION_VIEW intent and shows a toast instead of throwing when no app can
 * handle it.
 */
package com.evnolin.android.component.passport.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evnolin.android.component.passport.component.toast.PassportToaster;

public class WebUtil {
    /**
     * Opens the page in the browser.
     */
    public static void navWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a Context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PassportToaster.get().showToast(context, "没有可打开网页的应用");
        }
    }
}
