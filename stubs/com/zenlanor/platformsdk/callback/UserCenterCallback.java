// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of the user-centre screen.
package com.zenlanor.platformsdk.callback;

public interface UserCenterCallback {
    void onSuccess();
    void onFailed(String msg);
    void onCancel();
}
