/*
 * Shows the bound mobile number with its middle digits masked by PhoneUtil.hideMiddle, formatted
 * into the passport_bind_mobile string resource and set on the bindMobile TextView found in the
 * given root view.
 */
package com.evnolin.android.component.passport.page.common.module.mobile;

import android.view.View;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.util.PhoneUtil;

public class BindMobileView {
    private TextView mTvBindMobile;

    public static BindMobileView newInstance(View view) {
        return new BindMobileView(view);
    }

    private BindMobileView(View view) {
        mTvBindMobile = view.findViewById(R.id.bindMobile);
    }

    public void setMobile(String mobile) {
        // The TextView's own context supplies the resources, so no Context needs to be passed in.
        String hideMiddle = PhoneUtil.hideMiddle(mobile);
        String text = mTvBindMobile.getContext().getResources().getString(R.string.passport_bind_mobile, hideMiddle);
        mTvBindMobile.setText(text);
    }
}
