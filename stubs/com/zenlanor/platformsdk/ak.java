// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a callback adapter of PassportLib.
package com.zenlanor.platformsdk;

import com.zenlanor.platformsdk.c.Reply;
import com.zenlanor.platformsdk.callback.OrderInfoCallBack;
import com.zenlanor.platformsdk.bean.OrderInfo;import java.util.List;

/** Hands the orders to an OrderInfoCallBack. */
class ak implements Reply {
    private final OrderInfoCallBack callback;

    ak(OrderInfoCallBack callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void ok(Object data) {
        if (callback != null) {
            callback.onSuccess((List<OrderInfo>) data);
        }
    }

    @Override
    public void fail(String msg) {
        if (callback != null) {
            callback.onFailed(msg);
        }
    }
}
