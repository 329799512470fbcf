/*
 * Sends the SMS code for the forgot-password flow. It fetches a session id on an io thread, calls
 * the forgot-password captcha endpoint, and delivers the reply on the main thread to sendSuccess
 * or sendFail, bound to the view's lifetime.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码时发验证码
 */
public class ForgetPwdCaptchaPresenter extends ImageCaptchaSubPresenter {

    public ForgetPwdCaptchaPresenter(PassportView view, PassportService service) {
        super(view, service);
    }

    @Override
    public void sendCaptcha(
        String mobile,
        String ticket,
        String randStr,
        String appId
    ) {
        PassportDataManager.getInstance()
            .getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(sessionId -> mService.getForgetPwdMobileCaptcha(sessionId, mobile, ticket, randStr, appId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
