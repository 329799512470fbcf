/*
 * Second page of the change-password flow. It collects the new password twice and, when the
 * entries match, hands it to ModifyPwdStepTwoPresenter together with the account's mobile number
 * and the code from step one. It works like ForgetPwdStepTwoFragment except for where the mobile
 * number comes from.
 */
package com.evnolin.android.component.passport.page.password;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.password.PasswordInputView;

public class ModifyPwdStepTwoFragment extends PassportFragment<ModifyPwdStepTwoContract.Presenter> implements ModifyPwdStepTwoContract.View {
    private String mMobile;
    private String mCaptcha;
    private PasswordInputView mPassword1View;
    private PasswordInputView mPassword2View;
    private Button mBtnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_modify_pwd_step_two;
    }

    @Override
    public void registerEvent() {
        mBtnConfirm.setOnClickListener(v -> {
            try {
                // getPwd() is evaluated before modifyPwd runs; a mismatch throws, the catch
                // swallows it, and no request is sent.
                getPresenter().modifyPwd(mMobile, mCaptcha, getPwd());
            } catch (IllegalArgumentException e) {

            }
        });
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(getResources().getString(R.string.passport_title_modify_password));
        // The mobile number comes from the signed-in user rather than from the arguments, because
        // step one bundles only the code.
        mMobile = Passport.getInstance().getUser().getMobile();
        // Reads the "captcha" key set by ModifyPwdStepOneFragment; this is null if the key is
        // absent.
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
    public ModifyPwdStepTwoContract.Presenter createPresenter() {
        return new ModifyPwdStepTwoPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Checks the two entries for an exact equals match. A mismatch toasts and throws
     * IllegalArgumentException for the confirm listener to catch, while matching entries, even
     * empty ones, are returned unchanged.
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
