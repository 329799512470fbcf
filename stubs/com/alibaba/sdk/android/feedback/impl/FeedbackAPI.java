// Stand-in for the Alibaba mobile feedback SDK (closed, not served by any registry).
// There is no feedback service: opening it only logs, and there are never unread replies.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "openFeedbackActivity: feedback service not available (stand-in)");
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
