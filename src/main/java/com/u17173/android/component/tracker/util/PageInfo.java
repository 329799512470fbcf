/*
 * Builds page names from runtime class names, so each name follows the concrete class of the page.
 */
package com.u17173.android.component.tracker.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 页面名：Activity 为类名；Fragment 为宿主 Activity 类名 + "/" + Fragment 类名。
 */
public class PageInfo {

    public static String generateActivityInfo(Activity activity) {
        return activity.getClass().getName();
    }

    public static String generateFragmentInfo(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, which gives a name such as
        // "/com.example.ListFragment".
        String host = activity == null ? "" : activity.getClass().getName();
        return host + "/" + fragment.getClass().getName();
    }
}
