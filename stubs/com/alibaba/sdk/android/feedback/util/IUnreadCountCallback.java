// Stand-in for the Alibaba mobile feedback SDK (closed, not served by any registry).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int unreadCount);

    void onError(int code, String info);
}
