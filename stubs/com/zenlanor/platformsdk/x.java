// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.platformsdk.bean.Token;

/** Hands the refreshed token to a RefreshTokenCallback. */
class x implements Reply {
    private final RefreshTokenCallback callback;

    x(RefreshTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            Token token = (Token) data;
            callback.onSuccess(token.getPpinf17173(), token.getPpmdig17173(), token.getPprdig17173());
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
