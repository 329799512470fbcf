// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of the sign-in screen.
package com.zenlanor.platformsdk.callback;

public interface AuthCallback {
    void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig);
    void onAutoLoginSuccess(String username, String uid);
    void onLoginFailed(String msg);
    void onRegisterSuccess();
    void onRegisterFailed(String msg);
    void onCancel();
}
