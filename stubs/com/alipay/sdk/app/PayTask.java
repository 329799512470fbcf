// Stand-in for the Alipay client SDK (closed payment SDK, kept out by the project rules).
// No payment can be made here: every pay() answers "cancelled by the user" (resultStatus 6001), so the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={支付未完成（本构建不含支付宝）};result={}";
    }
}
