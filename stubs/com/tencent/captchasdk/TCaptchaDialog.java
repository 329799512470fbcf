// Stand-in for the Tencent slider captcha SDK (closed, not served by any registry).
// No slider is shown: show() answers at once on the main thread with a passed check
// (ret 0 and a locally made ticket/randstr), which the stub server accepts.
package com.tencent.captchasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog {
    private final String mAppId;
    private final TCaptchaVerifyListener mListener;
    private boolean mShowing;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String jsonParams) {
        mAppId = appId;
        mListener = listener;
    }

    public void show() {
        mShowing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mShowing) {
                return;
            }
            mShowing = false;
            JSONObject result = new JSONObject();
            try {
                result.put("ret", 0);
                result.put("ticket", "local-" + UUID.randomUUID());
                result.put("randstr", Long.toHexString(System.nanoTime()));
                result.put("appid", mAppId == null ? "" : mAppId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (mListener != null) {
                mListener.onVerifyCallback(result);
            }
        });
    }

    public void dismiss() {
        mShowing = false;
    }
}
