package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * {"sid":"..."}: the session the captcha calls are tied to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
