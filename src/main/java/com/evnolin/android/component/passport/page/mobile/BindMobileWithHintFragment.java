/*
 * Bind-phone screen with a hint layout. It uses the same mobile and captcha inputs and the same
 * BindMobilePresenter, but has no skip button. isLoginBindMobile is always false here, so the
 * presenter's finish closes the page once and never reports a login.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.widget.Button;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.BindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileInputView;

public class BindMobileWithHintFragment extends PassportFragment<BindMobileContract.Presenter> implements BindMobileContract.View {
    Button mBtnBind;

    MobileInputView mMobileView;
    CaptchaInputView mCaptchaView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_bind_mobile_with_hint;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_bind_mobile);

        mBtnBind = (Button) getView().findViewById(R.id.bindMobile);
        mMobileView = MobileInputView.newInstance(getView());
        // The captcha presenter gets no user id, which matches the fixed plain-bind mode.
        mCaptchaView = new CaptchaInputView(new BindMobileCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService()));
        mCaptchaView.initView(getView());
    }

    @Override
    public void registerEvent() {
        mBtnBind.setOnClickListener(view -> {
            try {
                // If reading either input throws IllegalArgumentException, it is swallowed and no
                // bind request is sent.
                getPresenter().bindMobile(mMobileView.getMobileValue(), mCaptchaView.getCaptchaValue());
            } catch (IllegalArgumentException ignored) {

            }
        });
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public BindMobileContract.Presenter createPresenter() {
        return new BindMobilePresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mCaptchaView is assigned in initView, so this call relies on initView having run.
        mCaptchaView.onDetach();
    }

    /**
     * 是否登录后绑定手机
     */
    @Override
    public boolean isLoginBindMobile() {
        return false;
    }
}
