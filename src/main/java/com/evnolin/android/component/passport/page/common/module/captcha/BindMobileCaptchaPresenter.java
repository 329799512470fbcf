/*
 * Sends the SMS code for binding a mobile in the account center. It fetches a session id on an io
 * thread, calls the bind-mobile captcha endpoint with the user id, mobile and slider results, and
 * passes the reply on the main thread to the shared sendSuccess or sendFail handlers.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 账号中心绑定手机时发验证码
 */
public class BindMobileCaptchaPresenter extends ImageCaptchaSubPresenter {

    private String uid;

    public BindMobileCaptchaPresenter(PassportView view, PassportService service, String uid) {
        super(view, service);
        this.uid = uid;
    }

    public BindMobileCaptchaPresenter(PassportView view, PassportService service) {
        super(view, service);
    }

    @Override
    public void sendCaptcha(
        String mobile,
        String ticket,
        String randStr,
        String appId
    ) {
        // A uid given to the constructor takes priority. Otherwise the uid is filled once from the
        // signed-in user and kept for later sends. It stays null if nobody is signed in.
        if (uid == null && Passport.getInstance().getUser() != null) {
            uid = Passport.getInstance().getUser().getUid();
        }

        PassportDataManager.getInstance()
            .getSessionId()
            .subscribeOn(Schedulers.io())
            .flatMap(sessionId -> mService.getBindMobileCaptcha(uid, mobile, ticket, randStr, appId, sessionId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
