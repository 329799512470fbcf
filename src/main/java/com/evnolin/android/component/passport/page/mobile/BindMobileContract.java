/*
 * Contract between a bind-mobile presenter and its view. The presenter binds a number using a
 * captcha or skips binding, and the view reports whether the binding follows a login.
 */
package com.evnolin.android.component.passport.page.mobile;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

public interface BindMobileContract {

    interface Presenter extends SmartPresenter {
        void bindMobile(String mobile, String captcha);

        void skipBindMobile();
    }

    interface View extends PassportView {
        boolean isLoginBindMobile();
    }
}
