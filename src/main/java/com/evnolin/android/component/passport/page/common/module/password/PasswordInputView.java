/*
 * Wraps the password field and its visibility toggle icon, both found in a root view.
 * PasswordInputHelper is given both views and the hidden and visible drawables, and
 * getPasswordValue reads the text through FieldHelper.getPassword.
 */
package com.evnolin.android.component.passport.page.common.module.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.util.FieldHelper;
import com.evnolin.android.component.passport.util.PasswordInputHelper;

public class PasswordInputView {
    private ImageView mIvTextType;
    private EditText mEtPassword;

    public static PasswordInputView newInstance(View view) {
        return new PasswordInputView(view);
    }

    private PasswordInputView(View view) {
        mIvTextType = view.findViewById(R.id.visibleState);
        mEtPassword = view.findViewById(R.id.password);
        new PasswordInputHelper(mEtPassword, mIvTextType, R.drawable.passport_invisible_pwd,
                R.drawable.passport_visible_pwd);
    }

    public ImageView getIvTextType() {
        return mIvTextType;
    }

    public EditText getEtPassword(){
        return mEtPassword;
    }

    /**
     * Throws IllegalArgumentException from FieldHelper when the password is rejected, and the
     * login click handler catches it.
     */
    public String getPasswordValue() throws IllegalArgumentException {
        return FieldHelper.getPassword(mEtPassword);
    }
}
