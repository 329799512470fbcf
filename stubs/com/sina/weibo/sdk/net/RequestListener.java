// Stand-in for the Sina Weibo Android SDK 3.x (closed, not served by any registry): the API request callback.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
