// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of refreshCaptcha.
package com.zenlanor.platformsdk.callback;

import android.graphics.Bitmap;

public interface CaptchaCallback {
    void onSuccess(Bitmap captcha);
    void onFail(String msg);
}
