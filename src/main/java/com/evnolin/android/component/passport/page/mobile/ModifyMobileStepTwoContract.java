package com.evnolin.android.component.passport.page.mobile;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change the phone, step two: the new phone and its code.
 */
public interface ModifyMobileStepTwoContract {

    interface Presenter extends SmartPresenter {
        void bindMobile(String newMobile, String newCaptcha, String oldCaptcha);
    }

    interface View extends PassportView {
    }
}
