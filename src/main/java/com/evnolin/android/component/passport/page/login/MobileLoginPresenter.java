/*
 * Presenter for the phone login page that holds its view and the passport service. Its start
 * method is empty, so this presenter begins no work.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.component.passport.data.PassportService;

class MobileLoginPresenter implements MobileLoginContract.Presenter {
    private MobileLoginContract.View mView;
    private PassportService mService;

    MobileLoginPresenter(MobileLoginContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {

    }
}
