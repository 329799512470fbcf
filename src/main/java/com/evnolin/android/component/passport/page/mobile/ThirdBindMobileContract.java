package com.evnolin.android.component.passport.page.mobile;

import android.os.Bundle;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Bind a phone after third-party login.
 */
public interface ThirdBindMobileContract {

    interface Presenter extends SmartPresenter {
        /**
         * No account yet: sign in with the phone, tied to the third-party account.
         */
        void newAccountBindMobile(String mobile, String captcha);

        /**
         * An account without phone: bind the phone to it.
         */
        void accountBindMobile(String mobile, String captcha);

        void createAccount();
    }

    interface View extends PassportView {
        Bundle getArguments();
    }
}
