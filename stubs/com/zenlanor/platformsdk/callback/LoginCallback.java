// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of Login.
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;

public interface LoginCallback {
    void onSuccess(User user, Token token);
    void onFail(String msg);
}
