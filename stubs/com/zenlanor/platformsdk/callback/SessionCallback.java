// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of getting a session id.
package com.zenlanor.platformsdk.callback;

public interface SessionCallback {
    void onSuccess(String sessionId);
    void onFail(String msg);
}
