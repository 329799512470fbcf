/*
 * Sends the new account name for the current user's uid to PassportService.modifyUsername. On
 * success it shows a toast and closes the page; on failure it logs the error and shows its
 * message.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

class ModifyAccountPresenter implements ModifyAccountContract.Presenter {

    private ModifyAccountContract.View mView;
    private PassportService mPassportService;


    ModifyAccountPresenter(ModifyAccountContract.View view, PassportService service) {
        this.mView = view;
        this.mPassportService = service;
    }

    @Override
    public void start() {

    }

    @Override
    public void modifyAccount(String newAccount) {
        // The uid comes from the shared Passport user at the moment the request is made.
        mPassportService.modifyUsername(Passport.getInstance().getUser().getUid(), newAccount)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    Toast.makeText(mView.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                    // After a successful change, the container's manager finishes the hosting
                    // activity.
                    mView.getContainer().getManager().finish(mView.getActivity());
                }, e -> {
                    PassportLogger.get().w(e);

                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
