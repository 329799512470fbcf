/*
 * First page of the forgotten-password flow. It reads a mobile number and a verification code from
 * its input modules and passes both to the second page. initView must run before registerEvent,
 * because the click listener uses mBtnNext and the input views created there. The captcha module
 * gets its own ForgetPwdCaptchaPresenter, and this fragment forwards onDetach to it.
 */
package com.evnolin.android.component.passport.page.password;

import android.os.Bundle;
import android.widget.Button;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.captcha.ForgetPwdCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileInputView;

public class ForgetPwdStepOneFragment extends PassportFragment<ForgetPwdStepOneContract.Presenter> implements ForgetPwdStepOneContract.View {
    MobileInputView mMobileInputView;
    CaptchaInputView mCaptchaInputView;
    Button mBtnNext;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_forget_pwd_step_one;
    }

    @Override
    public void registerEvent() {
        // The values go into the Bundle under the keys "mobile" and "captcha", and
        // ForgetPwdStepTwoFragment reads them back under the same keys, so a key renamed on one
        // side breaks the other. If a getter throws IllegalArgumentException, the catch keeps the
        // user on this page and no route happens.
        mBtnNext.setOnClickListener(v -> {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mMobileInputView.getMobileValue());
                bundle.putString("captcha", mCaptchaInputView.getCaptchaValue());
                getContainer().getRouter().route(this, "forget_password_step2", bundle);
            } catch (IllegalArgumentException e) {

            }
        });
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(getResources().getString(R.string.passport_title_reset_password));
        mBtnNext = getView().findViewById(R.id.next);
        mMobileInputView = MobileInputView.newInstance(getView());
        // The captcha module is bound to this fragment through its presenter and is built from
        // this fragment's root view.
        mCaptchaInputView = CaptchaInputView.newInstance(new ForgetPwdCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService()), getView());
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public ForgetPwdStepOneContract.Presenter createPresenter() {
        return new ForgetPwdStepOnePresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This is forwarded after super.onDetach(). mCaptchaInputView is set only in initView, so
        // this relies on initView having run.
        mCaptchaInputView.onDetach();
    }
}
