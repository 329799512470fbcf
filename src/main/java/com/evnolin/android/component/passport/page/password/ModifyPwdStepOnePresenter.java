/*
 * Presenter for the first change-password page. It keeps the view and a PassportService, but
 * start() does nothing and no method here uses the service.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.component.passport.data.PassportService;

class ModifyPwdStepOnePresenter implements ModifyPwdStepOneContract.Presenter {
    private ModifyPwdStepOneContract.View mView;
    private PassportService mService;

    ModifyPwdStepOnePresenter(ModifyPwdStepOneContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {

    }
}
