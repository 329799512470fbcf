// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of getOrdersInfo.
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.OrderInfo;
import java.util.List;

public interface OrderInfoCallBack {
    void onSuccess(List<OrderInfo> orders);
    void onFailed(String msg);
}
