// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.CaptchaCallback;
import android.graphics.Bitmap;

/** Hands a captcha to a CaptchaCallback. */
class k implements Reply {
    private final CaptchaCallback callback;

    k(CaptchaCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess((Bitmap) data);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
