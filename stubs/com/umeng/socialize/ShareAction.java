// Stand-in for the Umeng social (share/sign-in) SDK 6.x (closed, not served by any registry).
// Sharing cannot be reached here: share() tells the user so with a toast.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void share() {
        Log.d("ShareAction", "share to " + mPlatform + ": " + mWeb + " (not available)");
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "分享不可用", Toast.LENGTH_SHORT).show());
        }
    }
}
