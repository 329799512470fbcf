// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of a request for an SMS code.
package com.zenlanor.platformsdk.callback;

public interface MessageCallback {
    void onSuccess();
    void onFail(String msg);
}
