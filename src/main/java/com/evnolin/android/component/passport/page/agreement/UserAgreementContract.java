/*
 * MVP pair for the agreement page. The presenter adds nothing to SmartStatePresenter, and the view
 * adds showAgreement for the loaded UserAgreement to what SmartStateView declares.
 */
package com.evnolin.android.component.passport.page.agreement;

import com.evnolin.android.arch.base.mvp.SmartStatePresenter;
import com.evnolin.android.arch.base.mvp.SmartStateView;
import com.evnolin.android.component.passport.data.model.UserAgreement;

/**
 * The registration agreement page.
 */
public interface UserAgreementContract {

    interface Presenter extends SmartStatePresenter {
    }

    interface View extends SmartStateView {
        void showAgreement(UserAgreement agreement);
    }
}
