package com.evnolin.android.component.passport.page.mobile;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change the phone, step one: code to the old phone.
 */
public interface ModifyMobileStepOneContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends PassportView {
    }
}
