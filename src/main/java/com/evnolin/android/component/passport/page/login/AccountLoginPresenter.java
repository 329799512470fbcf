/*
 * Presenter for the account login page that holds its view and the passport service. Its start
 * method is empty, so this presenter begins no work.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.component.passport.data.PassportService;

class AccountLoginPresenter implements AccountLoginContract.Presenter {
    private AccountLoginContract.View mView;
    private PassportService mService;

    AccountLoginPresenter(AccountLoginContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {

    }
}
