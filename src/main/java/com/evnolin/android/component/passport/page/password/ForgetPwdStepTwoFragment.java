/*
 * Second page of the forgotten-password flow. It takes the mobile number and code passed by step
 * one and asks for the new password twice. When both entries match, it hands all three values to
 * ForgetPwdStepTwoPresenter.modifyPwd. A mismatch shows a toast and stops there, so no request is
 * sent.
 */
package com.evnolin.android.component.passport.page.password;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.password.PasswordInputView;

public class ForgetPwdStepTwoFragment extends PassportFragment<ForgetPwdStepTwoContract.Presenter> implements ForgetPwdStepTwoContract.View {
    private String mMobile;
    private String mCaptcha;
    private PasswordInputView mPassword1View;
    private PasswordInputView mPassword2View;
    private Button mBtnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_forget_pwd_step_two;
    }

    @Override
    public void registerEvent() {
        mBtnConfirm.setOnClickListener(v -> {
            try {
                // getPwd() is evaluated as an argument before modifyPwd runs. If it throws on a
                // mismatch, modifyPwd is never called and the catch keeps the user on the page.
                getPresenter().modifyPwd(mMobile, mCaptcha, getPwd());
            } catch (IllegalArgumentException e) {

            }
        });
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(getResources().getString(R.string.passport_title_reset_password));
        // These keys must match the ones step one puts in its Bundle; a missing key gives null
        // here, which is passed on to the presenter unchanged.
        mMobile = getArguments().getString("mobile");
        mCaptcha = getArguments().getString("captcha");
        View passwordView1 = getView().findViewById(R.id.password1);
        View passwordView2 = getView().findViewById(R.id.password2);
        mPassword1View = PasswordInputView.newInstance(passwordView1);
        mPassword2View = PasswordInputView.newInstance(passwordView2);
        mPassword1View.getEtPassword().setHint("输入新密码");
        mPassword2View.getEtPassword().setHint("输入新密码");
        mBtnConfirm = getView().findViewById(R.id.confirm);
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public ForgetPwdStepTwoPresenter createPresenter() {
        return new ForgetPwdStepTwoPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Compares the two entries with equals, so the check is exact and case-sensitive: "abc" and
     * "abc " differ. On a mismatch it toasts and throws IllegalArgumentException, which the
     * confirm listener catches. This method itself does not reject empty entries, because two
     * empty strings are equal.
     */
    private String getPwd() throws IllegalArgumentException {
        String pwd1 = mPassword1View.getPasswordValue();
        String pwd2 = mPassword2View.getPasswordValue();
        if (!pwd1.equals(pwd2)) {
            Toast.makeText(getContext(), "两次输入密码不相同", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }
        return pwd1;
    }
}
