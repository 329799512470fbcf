/*
 * Jackson-bound holder of the uid inside "user_info"; unknown keys are ignored, and a missing uid
 * stays null.
 */
package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
