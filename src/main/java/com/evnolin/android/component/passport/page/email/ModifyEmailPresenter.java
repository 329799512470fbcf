/*
 * unbindEmail sends the service's bindEmail request with action "old" for the given uid, domain
 * and address, scheduled by SmartTransformer and disposed with the view. Success and failure are
 * each reported with a toast.
 */
package com.evnolin.android.component.passport.page.email;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

class ModifyEmailPresenter implements ModifyEmailContract.Presenter {

    private ModifyEmailContract.View mView;
    private PassportService mPassportService;

    ModifyEmailPresenter(ModifyEmailContract.View view, PassportService service) {
        mView = view;
        mPassportService = service;
    }

    @Override
    public void unbindEmail(String uid, String domain, String email) {
        // The uid, domain and email come from the caller here, whereas the bind presenters read
        // them from Passport themselves.
        mPassportService.bindEmail(uid, domain, "old", email)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    Toast.makeText(mView.getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                }, e -> {
                    // On failure, the message is toasted and the exception is logged as a warning.
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    PassportLogger.get().w(e);
                });
    }

    @Override
    public void start() {

    }
}
