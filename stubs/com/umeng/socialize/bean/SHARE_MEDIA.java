// Stand-in for the Umeng social (share/sign-in) SDK 6.x (closed, not served by any registry).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
