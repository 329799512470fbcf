// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of the payment screen.
package com.zenlanor.platformsdk.callback;

public interface OrderCallBack {
    void onSuccess();
    void onFailed();
    void onTimeOut();
    void onExit();
    void unautherized();
}
