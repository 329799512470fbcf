/*
 * Sends a registration request through PassportService and reports the outcome with a toast.
 */
package com.evnolin.android.component.passport.page.register;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

class RegisterPresenter implements RegisterContract.Presenter {

    private PassportService mPassportService;

    /**
     * Passed unchanged as the last argument of mobileRegister; no code in this class assigns it.
     */
    private String mSessionId;

    private RegisterContract.View mView;

    RegisterPresenter(RegisterContract.View view, PassportService service) {
        this.mView = view;
        this.mPassportService = service;
    }

    @Override
    public void start() {

    }

    @Override
    public void getSmsCaptcha(String mobile) {

    }

    @Override
    public void register(String account, String password, String captcha) {
        // SmartTransformer applies the schedulers, and the stream is bound to the view's
        // autoDispose scope, so its callbacks stop once that scope ends.
        mPassportService.mobileRegister(account, password, captcha, mSessionId)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    Toast.makeText(mView.getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                }, e -> {
                    // On failure the throwable is logged as a warning and its message is shown as
                    // a short toast.
                    PassportLogger.get().w(e);

                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
