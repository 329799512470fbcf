/*
 * Sends the SMS code for mobile-number login. A session id is fetched on an io thread and passed
 * last to the login captcha endpoint along with the mobile and slider results. The reply is
 * handled on the main thread by sendSuccess or sendFail.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录时发验证码
 */
public class MobileLoginCaptchaPresenter extends ImageCaptchaSubPresenter {

    public MobileLoginCaptchaPresenter(PassportView view, PassportService service) {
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
            .flatMap(sessionId -> mService.getLoginMobileCaptcha(mobile, ticket, randStr, appId, sessionId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
