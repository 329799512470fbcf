/*
 * First page of the change-password flow for the signed-in user. It shows the user's bound mobile
 * number with the middle part hidden and lets the user request a code for it. Only the entered
 * code is passed to step two, not the mobile number; step two reads the number from Passport
 * again. A hint line ends in a grey clickable span that opens a web page through WebUtil.
 */
package com.evnolin.android.component.passport.page.password;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.captcha.ModifyPwdCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.mobile.BindMobileView;
import com.evnolin.android.component.passport.util.PhoneUtil;
import com.evnolin.android.component.passport.util.WebUtil;

public class ModifyPwdStepOneFragment extends PassportFragment<ModifyPwdStepOneContract.Presenter> implements ModifyPwdStepOneContract.View {
    TextView mTvMobile;
    BindMobileView mBindMobileView;
    CaptchaInputView mCaptchaInputView;
    Button mBtnNext;
    TextView mTvHint;
    /**
     * Signed-in user read from Passport in initView; it supplies both the displayed masked number
     * and the number given to the captcha module.
     */
    User mUser;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_modify_pwd_step_one;
    }

    @Override
    public void registerEvent() {
        // Only the code goes into the Bundle, under "captcha", which ModifyPwdStepTwoFragment
        // reads back. If the getter throws, the user stays here and no route happens.
        mBtnNext.setOnClickListener(v -> {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("captcha", mCaptchaInputView.getCaptchaValue());
                getContainer().getRouter().route(this, "modify_password_step_2", bundle);
            } catch (IllegalArgumentException e) {

            }
        });
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_modify_password);
        mTvMobile = getView().findViewById(R.id.bindMobile);
        mBtnNext = getView().findViewById(R.id.next);
        mTvHint = getView().findViewById(R.id.hint);
        mUser = Passport.getInstance().getUser();
        // PhoneUtil.hideMiddle masks the number before it is inserted into the
        // passport_bind_mobile format string. The unmasked number is still used further down for
        // the captcha module.
        String mobile = PhoneUtil.hideMiddle(mUser.getMobile());
        String bindMobileTxt = mTvMobile.getContext().getResources().getString(R.string.passport_bind_mobile, mobile);
        mTvMobile.setText(bindMobileTxt);
        mBindMobileView = BindMobileView.newInstance(getView());
        mCaptchaInputView = CaptchaInputView.newInstance(new ModifyPwdCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService()), getView());
        // The captcha module gets the unmasked number from the account; this page has no mobile
        // input of its own.
        mCaptchaInputView.setMobile(mUser.getMobile());
        String text = "如果手机号不可用，请使用账号申述";
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebUtil.navWeb(getContext(), "https://passport.portal.example/appeal");
            }
        };
        // Offset 12 marks where the link text starts. The string has 16 characters, so the span
        // covers the last four, at indices 12 to 15. The colour span below uses the same range, so
        // if the text changes, 12 must be updated in both places.
        ss.setSpan(clickableSpan, 12, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ss.setSpan(colorSpan, 12, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvHint.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // would show the spans but ignore clicks.
        mTvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void unregisterEvent() {
    }

    @Override
    public ModifyPwdStepOneContract.Presenter createPresenter() {
        return new ModifyPwdStepOnePresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Forwarded after super.onDetach() to the captcha module created in initView.
        mCaptchaInputView.onDetach();
    }
}
