/*
 * MVP pair for the second change-password step. modifyPwd takes the phone, the code and the new
 * password in one call, and the view adds nothing to PassportView.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change password, step two: the new password.
 */
public interface ModifyPwdStepTwoContract {

    interface Presenter extends SmartPresenter {
        void modifyPwd(String mobile, String captcha, String pwd);
    }

    interface View extends PassportView {
    }
}
