package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change password, step one: code to the bound phone.
 */
public interface ModifyPwdStepOneContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends PassportView {
    }
}
