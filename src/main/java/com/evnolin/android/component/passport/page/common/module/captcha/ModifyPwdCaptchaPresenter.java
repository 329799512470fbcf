/*
 * Sends the SMS code for changing the password. A session id is fetched on an io thread and passed
 * last to the modify-password endpoint along with the mobile and slider results. The reply reaches
 * sendSuccess or sendFail on the main thread.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改密码时发短信
 */
public class ModifyPwdCaptchaPresenter extends ImageCaptchaSubPresenter {

    public ModifyPwdCaptchaPresenter(PassportView view, PassportService service) {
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
            .flatMap(sessionId -> mService.getModifyPasswordCaptcha(mobile, ticket, randStr, appId, sessionId))
            .observeOn(AndroidSchedulers.mainThread())
            .as(mView.autoDispose())
            .subscribe(
                this::sendSuccess,
                this::sendFail
            );
    }
}
