// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of checkAccountBindMobile.
package com.zenlanor.platformsdk.callback;

public interface CheckAccountBindMobileCallback {
    void onSuccess(boolean bound);
    void onFail(String msg);
}
