package com.evnolin.android.component.passport.page.email;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Bind an email, step two: send the mail again.
 */
public interface BindEmailStepTwoContract {

    interface Presenter extends SmartPresenter {
        void sendEmail(String email);
    }

    interface View extends PassportView {
    }
}
