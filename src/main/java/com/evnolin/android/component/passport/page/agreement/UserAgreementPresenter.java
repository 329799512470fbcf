/*
 * Loads the agreement from PassportService and moves the view through its loading, content and
 * failure states; start and retryLoad follow the same path.
 */
package com.evnolin.android.component.passport.page.agreement;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

class UserAgreementPresenter implements UserAgreementContract.Presenter {
    private UserAgreementContract.View mView;
    private PassportService mPassportService;

    UserAgreementPresenter(UserAgreementContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void start() {
        loadData();
    }

    @Override
    public void retryLoad() {
        loadData();
    }

    private void loadData() {
        // Shows the loading state first. A result switches to content before the agreement is
        // rendered; an error switches to the failure state and is logged as a warning.
        mView.showLoading();
        mPassportService.getAgreement()
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(userAgreement -> {
                    mView.showContent();
                    mView.showAgreement(userAgreement);
                }, throwable -> {
                    mView.showLoadFail();
                    PassportLogger.get().w(throwable);
                });
    }
}
