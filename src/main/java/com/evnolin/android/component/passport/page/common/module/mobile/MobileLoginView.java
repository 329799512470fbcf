/*
 * Builds the mobile login form. The constructor pairs a MobileLoginPresenter with a
 * CaptchaInputView backed by MobileLoginCaptchaPresenter, both on the same view and service, and
 * initView must run before any click. Taps on the terms title route to the user agreement page,
 * and the login button hands the mobile number and code to the presenter.
 */
package com.evnolin.android.component.passport.page.common.module.mobile;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.captcha.MobileLoginCaptchaPresenter;

public class MobileLoginView {
    PassportView mView;
    MobileLoginPresenter mPresenter;
    CaptchaInputView mCaptchaView;
    MobileInputView mMobileView;
    TextView mTvTerms;
    Button mBtnLogin;

    public MobileLoginView(PassportView view, PassportService service) {
        mView = view;
        mPresenter = new MobileLoginPresenter(mView, service);
        mCaptchaView = new CaptchaInputView(new MobileLoginCaptchaPresenter(mView, service));
    }

    public void initView(View view) {
        mCaptchaView.initView(view);
        mBtnLogin = view.findViewById(R.id.login);
        mTvTerms = view.findViewById(R.id.terms);
        mMobileView = MobileInputView.newInstance(view);
        // TERMS
        String terms = "登录即代表阅读并同意 《Orbit通行证服务条款》";
        SpannableString ss = new SpannableString(terms);
        // Offsets count chars of the literal: 12 to 24 (end exclusive) covers the agreement title
        // but not the book-title brackets at 11 and 24, so only the title is clickable.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "user_agreement", null);
            }
        }, 12, 24, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The grey colour spans 11 to 25, which is the brackets plus the title and ends at the
        // string's length of 25. Editing the literal means recomputing both ranges.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 11, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTerms.setText(ss);
        mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // LOGIN
        mBtnLogin.setOnClickListener((eview) -> {
            try {
                // An IllegalArgumentException from either field getter means the input was
                // rejected, and the empty catch keeps login from being sent.
                mPresenter.login(mMobileView.getMobileValue(), mCaptchaView.getCaptchaValue());
            } catch (IllegalArgumentException e) {
            }
        });
    }

    public void onDetach() {
        mCaptchaView.onDetach();
    }
}
