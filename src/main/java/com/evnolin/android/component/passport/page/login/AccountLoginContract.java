/*
 * Marker MVP pair for the password-login tab: neither interface adds members to SmartPresenter or
 * SmartView.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.mvp.SmartView;

/**
 * The password-login tab.
 */
public interface AccountLoginContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends SmartView {
    }
}
