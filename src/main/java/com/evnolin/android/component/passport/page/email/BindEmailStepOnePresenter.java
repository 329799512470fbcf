/*
 * Sends the bind request for a new address on behalf of Passport's current user and, on success,
 * moves to the second bind step. The request uses the user's uid and domain with action "bind". It
 * runs through SmartTransformer's schedulers and is tied to the view's lifecycle through
 * autoDispose.
 */
package com.evnolin.android.component.passport.page.email;

import android.os.Bundle;
import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

class BindEmailStepOnePresenter implements BindEmailStepOneContract.Presenter {

    private BindEmailStepOneContract.View mView;
    private PassportService mPassportService;

    BindEmailStepOnePresenter(BindEmailStepOneContract.View view, PassportService service) {
        mView = view;
        mPassportService = service;
    }

    @Override
    public void bindEmail(String email) {
        mPassportService
                .bindEmail(
                        Passport.getInstance().getUser().getUid(),
                        Passport.getInstance().getUser().getDomain(),
                        "bind",
                        email)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(s -> {
                    // The address travels as "email" because step two reads that argument to
                    // display and resend it.
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "bind_email_step_2", bundle);
                }, e -> {
                    // On failure, the error is logged as a warning and its message is toasted; no
                    // navigation happens.
                    PassportLogger.get().w(e);
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void start() {

    }
}
