/*
 * Sends the SMS code for unbinding the account's mobile. It uses the same flow as the other
 * captcha presenters: fetch a session id, make the request, then report through sendSuccess or
 * sendFail on the main thread.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 解绑手机时发验证码
 */
public class UnbindMobileCaptchaPresenter extends ImageCaptchaSubPresenter {

    public UnbindMobileCaptchaPresenter(PassportView view, PassportService service) {
        super(view, service);
    }

    @Override
    public void sendCaptcha(
        String phone,
        String ticket,
        String randStr,
        String appId
    ) {
        PassportDataManager.getInstance()
            .getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(sessionId -> mService.getUnbindMobileCaptcha(Passport.getInstance().getUser().getUid(),"portal.example", ticket, randStr, appId, sessionId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
