/*
 * Screen for binding a phone number: it reads a mobile and a captcha from input views and sends
 * them to the presenter. The arguments choose the mode. With LOGIN_BIND_MOBILE true, binding
 * follows a login: the captcha presenter gets the login user id, a skip button may appear, and
 * going back logs the user out. Missing arguments mean a plain bind.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.view.View;
import android.widget.Button;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.BackPressListener;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.BindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileInputView;

public class BindMobileFragment extends PassportFragment<BindMobileContract.Presenter> implements BindMobileContract.View, BackPressListener {
    /**
     * 登陆后绑定手机
     */
    public static final String LOGIN_BIND_MOBILE = "login_bind_mobile";
    /**
     * login userId
     */
    public static final String LOGIN_USER_ID = "login_user_id";

    Button mBtnBind;
    Button mBtnNext;
    MobileInputView mMobileView;
    CaptchaInputView mCaptchaView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_bind_mobile;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_bind_mobile);

        mBtnBind = (Button) getView().findViewById(R.id.bindMobile);
        mMobileView = MobileInputView.newInstance(getView());
        mBtnNext = (Button) getView().findViewById(R.id.next);
        // Next is hidden by default. It is shown only in post-login mode, and only when Passport
        // allows skipping.
        mBtnNext.setVisibility(View.GONE);
        if (isLoginBindMobile()) {
            // The post-login captcha presenter receives the user id from the arguments, which is
            // null if LOGIN_USER_ID was not set.
            mCaptchaView = new CaptchaInputView(new BindMobileCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService(), getLoginUserId()));
            if (Passport.getInstance().isSkipBindMobile()) {
                mBtnNext.setVisibility(View.VISIBLE);
            }
        } else {
            mCaptchaView = new CaptchaInputView(new BindMobileCaptchaPresenter(this, PassportDataManager.getInstance().getPassportService()));
        }
        mCaptchaView.initView(getView());
    }

    @Override
    public void registerEvent() {
        mBtnBind.setOnClickListener(view -> {
            try {
                // An IllegalArgumentException from reading either input is swallowed, so in that
                // case no bind request is made.
                getPresenter().bindMobile(mMobileView.getMobileValue(), mCaptchaView.getCaptchaValue());
            } catch (IllegalArgumentException ignored) {

            }
        });

        mBtnNext.setOnClickListener(view -> {
            getPresenter().skipBindMobile();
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
        // Missing arguments count as a plain bind.
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean(LOGIN_BIND_MOBILE, false);
    }

    /**
     * login userId
     */
    public String getLoginUserId() {
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getString(LOGIN_USER_ID, null);
    }

    @Override
    public void back() {
        // The base back behaviour runs first, then the logout check. onBackPress below runs only
        // the check.
        super.back();
        checkLogout();
    }

    @Override
    public void onBackPress() {
        checkLogout();
    }

    /**
     * 如果是登录后绑定，则等同于logout，由于登录已经保存userInfo，所以需要登出
     */
    private void checkLogout() {
        if (isLoginBindMobile()) {
            Passport.getInstance().logout();
        }
    }
}
