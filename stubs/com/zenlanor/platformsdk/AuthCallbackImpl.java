// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the sign-in callback used when the app set none (only logs).
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.util.LogUtil;

public class AuthCallbackImpl implements AuthCallback {
    @Override
    public void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig) {
        LogUtil.e("login: " + username);
    }

    @Override
    public void onAutoLoginSuccess(String username, String uid) {
        LogUtil.e("auto login: " + username);
    }

    @Override
    public void onLoginFailed(String msg) {
        LogUtil.e("login failed: " + msg);
    }

    @Override
    public void onRegisterSuccess() {
    }

    @Override
    public void onRegisterFailed(String msg) {
    }

    @Override
    public void onCancel() {
    }
}
