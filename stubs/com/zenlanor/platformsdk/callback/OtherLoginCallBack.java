// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of otherLogin.
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.User;

public interface OtherLoginCallBack {
    void onSuccess(User user);
    void onFail(String msg);
}
