/*
 * Resends the bind email by repeating step one's request, reporting the outcome only with toasts.
 */
package com.evnolin.android.component.passport.page.email;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.PassportService;

class BindEmailStepTwoPresenter implements BindEmailStepTwoContract.Presenter {

    private BindEmailStepTwoContract.View mView;
    private PassportService mPassportService;

    BindEmailStepTwoPresenter(BindEmailStepTwoContract.View view, PassportService service) {
        mView = view;
        mPassportService = service;
    }

    @Override
    public void sendEmail(String email) {
        // Same bindEmail call and arguments as step one, with action "bind". The result value is
        // ignored; only a fixed toast reports success.
        mPassportService.bindEmail(
                Passport.getInstance().getUser().getUid(),
                Passport.getInstance().getUser().getDomain(),
                "bind",
                email)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    Toast.makeText(mView.getActivity(), "邮件已发送", Toast.LENGTH_SHORT).show();
                }, e -> {
                    // On failure, only the exception message is toasted; nothing is logged here,
                    // unlike step one.
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void start() {

    }
}
