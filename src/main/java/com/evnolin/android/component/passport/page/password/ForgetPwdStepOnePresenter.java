/*
 * Presenter for the first forgotten-password page; it only stores the view, and start() does
 * nothing.
 */
package com.evnolin.android.component.passport.page.password;

class ForgetPwdStepOnePresenter implements ForgetPwdStepOneContract.Presenter {
    private ForgetPwdStepOneContract.View mView;

    ForgetPwdStepOnePresenter(ForgetPwdStepOneContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }
}
