/*
 * Runs login by mobile number and verification code. It shows progress and calls
 * PassportService.loginByMobile. On the emitted token it stores the token, reports success to
 * Passport and closes the page; on error it hides progress and hands the error to ErrorHandler.
 * The subscription is tied to the view through autoDispose.
 */
package com.evnolin.android.component.passport.page.common.module.mobile;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.util.ErrorHandler;

public class MobileLoginPresenter {
    private PassportView mView;
    private PassportService mService;

    public MobileLoginPresenter(PassportView view, PassportService service) {
        mView = view;
        mService = service;
    }

    public void login(String mobile, String code) {
        mView.showProgress();
        mService.loginByMobile(mobile, code)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(token -> {
                    // Token saving is subscribed on its own and not awaited, so onLoginSuccess and
                    // back run without waiting for the save to finish.
                    TokenManager.getInstance().saveToken(token)
                            .subscribe();
                    Passport.getInstance().onLoginSuccess();
                    mView.dismissProgress();
                    mView.back();
                }, e -> {
                    mView.dismissProgress();
                    ErrorHandler.onError(mView, e);
                });
    }
}
