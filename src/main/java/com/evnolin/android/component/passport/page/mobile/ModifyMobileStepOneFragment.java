/*
 * First step of changing the bound phone. It shows the current user's number and lets the user
 * request and enter a captcha through UnbindMobileCaptchaPresenter. On Next, it passes the captcha
 * in a Bundle under "captcha" to the "modify_mobile_step_2" route. A hint line carries a grey,
 * clickable appeal link. A logged-in user is required, because the user's mobile is read without a
 * null check.
 */
package com.evnolin.android.component.passport.page.mobile;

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
import com.evnolin.android.component.passport.page.common.module.captcha.UnbindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.mobile.BindMobileView;
import com.evnolin.android.component.passport.util.WebUtil;

public class ModifyMobileStepOneFragment extends PassportFragment<ModifyMobileStepOneContract.Presenter> implements ModifyMobileStepOneContract.View {
    Button mBtnNext;
    CaptchaInputView mCaptchaInputView;
    TextView mTvHint;
    BindMobileView mBindMobileView;
    User mUser;


    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_modify_mobile_step_one;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_modify_bind_mobile);
        mBtnNext = (Button) getView().findViewById(R.id.next);

        mTvHint = (TextView) getView().findViewById(R.id.hint);
        // The Passport user must be non-null here, since getMobile is called on it directly.
        mUser = Passport.getInstance().getUser();
        mBindMobileView = BindMobileView.newInstance(getView());
        mBindMobileView.setMobile(mUser.getMobile());

        mCaptchaInputView = CaptchaInputView
                .newInstance(new UnbindMobileCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService()), getView());
        // The display and the captcha view both receive the stored number.
        mCaptchaInputView.setMobile(mUser.getMobile());


        String hintText = "如果手机号不可用，请使用账号申述";
        // The hint has 16 characters, so the span range 12 to 16 covers its last four. Changing
        // the text means updating both ranges below.
        SpannableString spannableString = new SpannableString(hintText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebUtil.navWeb(getContext(), "https://passport.portal.example/appeal");
            }
        }, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The grey colour covers the same range as the click span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvHint.setText(spannableString);
        // Without LinkMovementMethod, taps do not reach the ClickableSpan.
        mTvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void registerEvent() {
        mBtnNext.setOnClickListener(view -> {
            try {
                //路由到编辑手机
                Bundle bundle = new Bundle();
                // Reading the captcha may throw IllegalArgumentException. The catch below swallows
                // it, so no route happens.
                bundle.putString("captcha", mCaptchaInputView.getCaptchaValue());
                getContainer().getRouter().route(this, "modify_mobile_step_2", bundle);
            } catch (IllegalArgumentException ignored) {

            }
        });
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public ModifyMobileStepOneContract.Presenter createPresenter() {
        return new ModifyMobileStepOnePresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCaptchaInputView.onDetach();
    }
}
