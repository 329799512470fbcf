/*
 * Keeps the step-one view and the passport service passed to its constructor, but start is empty,
 * so this presenter makes no request and changes no view state.
 */
package com.evnolin.android.component.passport.page.mobile;

import com.evnolin.android.component.passport.data.PassportService;

/**
 * 修改绑定手机号 - presenter
 */
class ModifyMobileStepOnePresenter implements ModifyMobileStepOneContract.Presenter {

    private ModifyMobileStepOneContract.View mView;
    private PassportService mPassportService;

    ModifyMobileStepOnePresenter(ModifyMobileStepOneContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void start() {

    }

}
