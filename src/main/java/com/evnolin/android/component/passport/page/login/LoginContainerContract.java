package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * The login page holding the SMS and password tabs.
 */
public interface LoginContainerContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends PassportView {
        /**
         * SMS login is closed: only the password tab is shown.
         */
        void showOnlyPasswordLogin();
    }
}
