/*
 * Toggles a password EditText between masked and visible input each time an ImageView is tapped.
 * mTextType holds the current state and setTextType applies the matching input type. The click
 * listener flips the state and swaps the icon together, so the two never drift apart.
 */
package com.evnolin.android.component.passport.util;

import android.support.annotation.DrawableRes;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 密码输入
 */
public class PasswordInputHelper {
    public static final int INVISIBLE_PWD = 0; // 隐藏密码
    public static final int VISIBLE_PWD = 1; // 显示密码

    private ImageView mIvTextType;
    private EditText mEtPassword;
    @DrawableRes
    private int mInvisiblePwdRes = -1;
    @DrawableRes
    private int mVisiblePwdRes = -1;
    private int mTextType;

    public PasswordInputHelper(EditText etPassword, ImageView ivTextType, @DrawableRes int invisiblePwdRes, @DrawableRes int visiblePwdRes) {
        this.mEtPassword = etPassword;
        this.mIvTextType = ivTextType;
        this.mInvisiblePwdRes = invisiblePwdRes;
        this.mVisiblePwdRes = visiblePwdRes;

        mTextType = INVISIBLE_PWD; // 初始状态为隐藏密码
        // The icon always shows the resource of the other state. While the password is masked it
        // shows visiblePwdRes, and after a tap to visible it shows invisiblePwdRes.
        mIvTextType.setImageResource(visiblePwdRes);
        setTextType(mTextType);

        mIvTextType.setOnClickListener(v -> {
            if (mTextType == INVISIBLE_PWD) {
                mTextType = VISIBLE_PWD;
                setTextType(mTextType);
                mIvTextType.setImageResource(mInvisiblePwdRes);
            } else {
                mTextType = INVISIBLE_PWD;
                setTextType(mTextType);
                mIvTextType.setImageResource(mVisiblePwdRes);
            }
        });
    }

    /**
     * 设置文本输入类型
     */
    private void setTextType(int textType) {
        // Any value other than INVISIBLE_PWD is treated as visible.
        if (textType == INVISIBLE_PWD) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
