/*
 * MVP pair for binding an email. bindEmail(email) is the presenter's one action, and the view
 * declares nothing beyond PassportView.
 */
package com.evnolin.android.component.passport.page.email;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Bind an email, step one: the address.
 */
public interface BindEmailStepOneContract {

    interface Presenter extends SmartPresenter {
        void bindEmail(String email);
    }

    interface View extends PassportView {
    }
}
