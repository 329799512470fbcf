// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of a request without data.
package com.zenlanor.platformsdk.callback;

public interface PassportLibCallback {
    void onSuccess();
    void onFail(String msg);
}
