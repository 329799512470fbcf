/*
 * Sends the SMS code when a third-party login binds a mobile. It fetches a session id on an io
 * thread and calls the third-party bind endpoint with the platform, mobile, slider results and
 * session id. The result goes to sendSuccess or sendFail on the main thread.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 三方登录绑定手机号时发短信
 */
public class ThirdBindMobileCaptchaPresenter extends ImageCaptchaSubPresenter {

    /**
     * Public and read on every send, so a platform changed after construction applies to the next
     * request.
     */
    public String mPlatform;

    public ThirdBindMobileCaptchaPresenter(PassportView view, PassportService service, String platform) {
        super(view, service);
        this.mPlatform = platform;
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
            .flatMap(sessionId -> mService.getThirdBindMobileCaptcha(mPlatform, mobile, ticket, randStr, appId, sessionId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
