// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of getUserInfo.
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.User;

public interface UserInfoCallback {
    void onSuccess(User user);
    void onFail(String msg);
}
