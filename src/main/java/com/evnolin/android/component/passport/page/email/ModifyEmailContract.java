/*
 * MVP pair for changing the bound email. The presenter's one action, unbindEmail, takes the uid,
 * domain and current address; the view adds nothing to PassportView.
 */
package com.evnolin.android.component.passport.page.email;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change the bound email.
 */
public interface ModifyEmailContract {

    interface Presenter extends SmartPresenter {
        void unbindEmail(String uid, String domain, String email);
    }

    interface View extends PassportView {
    }
}
