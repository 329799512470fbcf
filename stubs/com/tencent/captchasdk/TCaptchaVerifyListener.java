// Stand-in for the Tencent slider captcha SDK (closed, not served by any registry): result callback.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
