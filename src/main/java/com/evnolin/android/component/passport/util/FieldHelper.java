/*
 * Reads and validates login form fields straight from their EditText widgets. Every getter follows
 * the same order: take the current text, show a toast through PassportToaster and throw a
 * message-less IllegalArgumentException on the first failed check, or else return the text
 * unchanged. Callers catch that exception to abort submission, and by then the user has already
 * seen the reason, so the exception carries none.
 */
package com.evnolin.android.component.passport.util;

import android.text.TextUtils;
import android.widget.EditText;

import com.evnolin.android.component.common.util.security.MD5Util;
import com.evnolin.android.component.passport.component.toast.PassportToaster;

/**
 * 表单字段
 */
public class FieldHelper {
    /**
     * 校验验证码是否为空及是否正确
     *
     * @param etCaptcha  验证码控件
     * @param captchaStr 正确验证码的 MD5 值
     * @return 输入的验证码
     * @throws IllegalArgumentException 验证码为空或不正确
     */
    public static String getCaptcha(EditText etCaptcha,String captchaStr) throws IllegalArgumentException {
        String captcha = etCaptcha.getText().toString();

        // TextUtils.isEmpty is true only for zero length here, so a lone space counts as entered.
        // This check runs first, so the MD5 comparison never sees an empty string.
        if (TextUtils.isEmpty(captcha)) {
            PassportToaster.get().showToast(etCaptcha.getContext(), "验证码不能为空");
            throw new IllegalArgumentException();
        }

        // The input is hashed with MD5Util and compared by exact string equality, so captchaStr
        // must match the case and format that toMd5 returns. A null captchaStr always fails as
        // incorrect.
        if(!MD5Util.toMd5(captcha).equals(captchaStr)){
            PassportToaster.get().showToast(etCaptcha.getContext(), "验证码不正确");
            throw new IllegalArgumentException();
        }

        return captcha;
    }

    /**
     * 获取图形验证码
     *
     * @param etCaptcha 验证码控件
     * @return 输入的验证码
     * @throws IllegalArgumentException 验证码为空
     */
    public static String getImageCaptcha(EditText etCaptcha) throws IllegalArgumentException {
        String captcha = etCaptcha.getText().toString();

        if (TextUtils.isEmpty(captcha)) {
            PassportToaster.get().showToast(etCaptcha.getContext(), "验证码不能为空");
            throw new IllegalArgumentException();
        }

        return captcha;
    }

    /**
     * 检验手机号是否为空及是否为11位
     *
     * @param etMobile 手机号控件
     * @return 输入的手机号
     * @throws IllegalArgumentException 手机号为空或长度不为11位
     */
    public static String getMobile(EditText etMobile) throws IllegalArgumentException {
        String mobile = etMobile.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            PassportToaster.get().showToast(etMobile.getContext(), "手机号不能为空");
            throw new IllegalArgumentException();
        }

        // Only the character count is checked: 11 characters pass, while 10 or 12 fail with the
        // length toast.
        if (mobile.length() != 11) {
            PassportToaster.get().showToast(etMobile.getContext(), "手机号必须为11位");
            throw new IllegalArgumentException();
        }

        return mobile;
    }

    /**
     * 校验账号是否为空
     *
     * @param etAccount 账号控件
     * @return 输入的账号
     * @throws IllegalArgumentException 账号为空
     */
    public static String getAccount(EditText etAccount) throws IllegalArgumentException {
        String account = etAccount.getText().toString();

        if (TextUtils.isEmpty(account)) {
            PassportToaster.get().showToast(etAccount.getContext(), "账号不能为空");
            throw new IllegalArgumentException();
        }

        return account;
    }

    /**
     * 校验密码是否为空
     *
     * @param etPassword 密码控件
     * @return 输入的密码
     * @throws IllegalArgumentException 密码为空
     */
    public static String getPassword(EditText etPassword) throws IllegalArgumentException {
        String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(password)) {
            PassportToaster.get().showToast(etPassword.getContext(), "密码不能为空");
            throw new IllegalArgumentException();
        }

        return password;
    }

}
