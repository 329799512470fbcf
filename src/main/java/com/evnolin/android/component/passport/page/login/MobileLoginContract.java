/*
 * Marker MVP pair for the SMS-login tab: neither interface adds members to SmartPresenter or
 * SmartView.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.arch.base.mvp.SmartView;

/**
 * The SMS-login tab.
 */
public interface MobileLoginContract {

    interface Presenter extends SmartPresenter {
    }

    interface View extends SmartView {
    }
}
