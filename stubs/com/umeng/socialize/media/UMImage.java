// Stand-in for the Umeng social (share/sign-in) SDK 6.x (closed, not served by any registry): a share thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String mUrl;
    final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }
}
