package com.evnolin.android.component.passport.page.common.module.captcha;

/**
 * 获取手机验证码
 */
public interface FetchMobileCaptcha {
    /**
     * 获取验证码
     */
    void fetchCaptcha(String mobile, String ticket, String randStr, String appId);

    /**
     * 设置获取监听
     */
    void setFetchCaptchaListener(FetchCaptchaListener listener);

    /**
     * 获取验证码hash
     */
    String getCaptchaMd5();
}
