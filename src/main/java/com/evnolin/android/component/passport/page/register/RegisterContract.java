/*
 * MVP pair for phone registration. The presenter has two actions: getSmsCaptcha for a phone, and
 * register with the account, password and received code.
 */
package com.evnolin.android.component.passport.page.register;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Register by phone.
 */
public interface RegisterContract {

    interface Presenter extends SmartPresenter {
        void getSmsCaptcha(String mobile);

        void register(String account, String password, String captcha);
    }

    interface View extends PassportView {
    }
}
