/*
 * Sends the password change and chooses the request by whether Passport currently holds a user.
 */
package com.evnolin.android.component.passport.page.password;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.util.ErrorHandler;

class ModifyPwdStepTwoPresenter implements ModifyPwdStepTwoContract.Presenter {
    private ModifyPwdStepTwoContract.View mView;
    private PassportService mPassportService;

    ModifyPwdStepTwoPresenter(ModifyPwdStepTwoContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    /**
     * With a user present, it calls modifyPassword with the user's uid and domain plus the new
     * password, code and mobile. With no user, it calls resetPassword keyed by mobile and code
     * instead. Both subscriptions are tied to the view through autoDispose, and on failure both
     * hide progress before ErrorHandler reports the error.
     */
    @Override
    public void modifyPwd(String mobile, String auth, String password) {
        mView.showProgress();
        if (Passport.getInstance().getUser() != null) {
            mPassportService.modifyPassword(Passport.getInstance().getUser().getUid(), Passport.getInstance().getUser().getDomain(), password, auth, mobile)
                    .compose(SmartTransformer.applySchedulers())
                    .as(mView.autoDispose())
                    .subscribe(result -> {
                        // On success, progress is hidden first, back() is called twice (once per
                        // step page), and Passport's needRefresh flag is set to true.
                        PassportToaster.get().showToast(mView.getActivity(), "密码修改成功");
                        mView.dismissProgress();
                        mView.back();
                        mView.back();
                        Passport.getInstance().setNeedRefresh(true);
                    }, e -> {
                        mView.dismissProgress();
                        ErrorHandler.onError(mView, e);
                    });
        } else {
            mPassportService.resetPassword(mobile, auth, password)
                    .compose(SmartTransformer.applySchedulers())
                    .as(mView.autoDispose())
                    .subscribe(result -> {
                        // This branch toasts, hides progress and sets the refresh flag, but calls
                        // back() nowhere, so the page stays open.
                        PassportToaster.get().showToast(mView.getActivity(), "密码修改成功");
                        mView.dismissProgress();
                        Passport.getInstance().setNeedRefresh(true);
                    }, e -> {
                        mView.dismissProgress();
                        ErrorHandler.onError(mView, e);
                    });
        }
    }

    @Override
    public void start() {

    }
}
