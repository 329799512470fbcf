/*
 * Sends the password reset for the forgotten-password flow and reports the result on the view.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.util.ErrorHandler;

class ForgetPwdStepTwoPresenter implements ForgetPwdStepTwoContract.Presenter {
    private ForgetPwdStepTwoContract.View mView;
    private PassportService mPassportService;

    ForgetPwdStepTwoPresenter(ForgetPwdStepTwoContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    /**
     * Shows progress, then calls resetPassword with the mobile number as username and the code as
     * auth, with the subscription tied to the view's lifecycle through autoDispose. On success it
     * toasts, calls back() twice (once per step page) and then hides progress. On failure,
     * ErrorHandler reports the error and progress is hidden.
     */
    @Override
    public void modifyPwd(String username, String auth, String password) {
        mView.showProgress();
        mPassportService.resetPassword(username, auth, password)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    PassportToaster.get().showToast(mView.getActivity(), "密码重置成功");
                    mView.back();
                    mView.back();
                    mView.dismissProgress();
                }, e -> {
                    ErrorHandler.onError(mView, e);
                    mView.dismissProgress();
                });
    }

    @Override
    public void start() {

    }
}
