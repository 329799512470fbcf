/*
 * On start, asks the service for the mobile-login switch, running through SmartTransformer's
 * schedulers and the view's auto-dispose scope. A status of 0 switches the view to password-only
 * login. Errors are passed to ErrorHandler together with the view.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.util.ErrorHandler;

class LoginContainerPresenter implements LoginContainerContract.Presenter {
    private LoginContainerContract.View mView;
    private PassportService mService;

    LoginContainerPresenter(LoginContainerContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {
        //移动端手机登录开关webapi
        mService.getMobileLoginConfig()
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(config -> {
                    // Only status 0 changes the page. For example, status 1 leaves both tabs in
                    // place.
                    if (config.status == 0) {//开关关闭，只有账号密码登录
                        mView.showOnlyPasswordLogin();
                    }
                }, e -> {
                    ErrorHandler.onError(mView, e);
                });
    }
}
