// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of getUserAgreement.
package com.zenlanor.platformsdk.callback;

public interface UserAgreementCallback {
    void onSuccess(String agreement);
    void onFail(String msg);
}
