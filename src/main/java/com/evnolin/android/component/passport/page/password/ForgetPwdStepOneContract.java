/*
 * Marker MVP pair for the first forgotten-password step: neither interface adds members to
 * SmartPresenter or PassportView.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Forgotten password, step one: phone and code.
 */
public interface ForgetPwdStepOneContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends PassportView {
    }
}
