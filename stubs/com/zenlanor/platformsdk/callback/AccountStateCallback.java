// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of checkAccountState.
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.User;

public interface AccountStateCallback {
    void onLoggedIn(User user);
    void onNeedLogin(String msg);
    void onOtherAppLogedIn(User user);
}
