package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of CheckMobile: {"mobile":"the account's phone, middle hidden"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckMobile {
    public String mobile;
}
