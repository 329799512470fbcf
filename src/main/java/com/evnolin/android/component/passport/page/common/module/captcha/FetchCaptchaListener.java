package com.evnolin.android.component.passport.page.common.module.captcha;

/**
 * Told whether an SMS code was sent.
 */
public interface FetchCaptchaListener {
    void sendCaptchaSuccess();

    void sendCaptchaFail();
}
