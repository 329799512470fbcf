/*
 * MVP pair for the second forgotten-password step. Its presenter's modifyPwd takes the phone and
 * code together with the new password; the view adds nothing.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Forgotten password, step two: the new password.
 */
public interface ForgetPwdStepTwoContract {

    interface Presenter extends SmartPresenter {
        void modifyPwd(String mobile, String captcha, String pwd);
    }

    interface View extends PassportView {
    }
}
