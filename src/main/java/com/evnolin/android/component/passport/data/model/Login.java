package com.evnolin.android.component.passport.data.model;

/**
 * Outcome of a password login: the token, or that a captcha is needed first.
 */
public class Login {
    private boolean needCaptcha;
    private Token token;

    public boolean isNeedCaptcha() {
        return needCaptcha;
    }

    public void setNeedCaptcha(boolean needCaptcha) {
        this.needCaptcha = needCaptcha;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
