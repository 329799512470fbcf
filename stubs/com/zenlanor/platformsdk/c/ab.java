// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the state of orders; a payment is never reported as paid (status 0).
package com.zenlanor.platformsdk.c;

import android.content.Context;

import com.zenlanor.platformsdk.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class ab {
    public ab(Context context) {
    }

    public void a(String[] orderNos, Reply reply) {
        List<OrderInfo> list = new ArrayList<OrderInfo>();
        if (orderNos != null) {
            for (String no : orderNos) {
                OrderInfo info = new OrderInfo();
                info.setBpOrderId(no);
                info.setStatus(0);
                list.add(info);
            }
        }
        Account.ok(reply, list);
    }
}
