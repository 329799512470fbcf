/*
 * Jackson-bound wrapper whose one field is filled from the "user_info" key; it stays null when
 * that key is absent.
 */
package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of authtoken: {"user_info":{"uid":"..."}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserData {
    @JsonProperty("user_info")
    public UserInfo userInfo;
}
