/*
 * Wraps the mobile-number input of a login layout: it looks up the account EditText and the clean
 * button in a given root view, hands both to AccountInputHelper, and reads the entered number
 * through FieldHelper.getMobile. Callers build it with newInstance and then use the getters or
 * getMobileValue.
 */
package com.evnolin.android.component.passport.page.common.module.mobile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.util.AccountInputHelper;
import com.evnolin.android.component.passport.util.FieldHelper;

public class MobileInputView {
    ImageView mBtnClean;
    EditText mEtMobile;

    public static MobileInputView newInstance(View view){
        return new MobileInputView(view);
    }

    private MobileInputView(View view){
        initView(view);
    }

    private void initView(View view){
        mBtnClean = view.findViewById(R.id.clean);
        mEtMobile = view.findViewById(R.id.account);
        AccountInputHelper.newInstance(mEtMobile, mBtnClean);
    }

    public ImageView getBtnClean(){
        return mBtnClean;
    }

    public EditText getEtMobile(){
        return mEtMobile;
    }

    /**
     * Lets the IllegalArgumentException from FieldHelper propagate when the field's content is
     * rejected; callers catch it and send no request.
     */
    public String getMobileValue() throws IllegalArgumentException{
        return FieldHelper.getMobile(mEtMobile);
    }
}
