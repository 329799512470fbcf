package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * {"url":"..."}: where the captcha picture is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageCaptcha {
    public String url;
}
