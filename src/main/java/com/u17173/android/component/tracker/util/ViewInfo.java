/*
 * Builds a click description for a view from its Activity, class, id name and text.
 */
package com.u17173.android.component.tracker.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

/**
 * 控件描述：所在 Activity 类名 + ":" + 控件类名 + "#" + id 名（无 id 时为空），文字控件再加 "[文字]"。
 */
public class ViewInfo {

    public static String generate(View view) {
        StringBuilder sb = new StringBuilder();
        // A view's context can wrap its Activity, so findActivity unwraps it; when no Activity is
        // found, the text starts with ':'.
        Activity activity = findActivity(view.getContext());
        if (activity != null) {
            sb.append(activity.getClass().getName());
        }
        sb.append(':').append(view.getClass().getSimpleName()).append('#');
        if (view.getId() != View.NO_ID) {
            try {
                // An id that the resources cannot name falls back to its number.
                sb.append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(view.getId());
            }
        }
        if (view instanceof TextView) {
            // Any TextView subclass, including Button and EditText, adds its current text, as in
            // com.example.MainActivity:Button#login[Sign in].
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        return sb.toString();
    }

    private static Activity findActivity(Context context) {
        // The loop stops at the first context that is not a ContextWrapper and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
