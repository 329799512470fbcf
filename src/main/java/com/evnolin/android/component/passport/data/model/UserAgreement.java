/*
 * Jackson-bound holder of the agreement HTML under the "agreement" key; other keys are ignored and
 * a missing key leaves it null.
 */
package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * {"agreement":"<html>"}: the registration agreement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAgreement {
    private String agreement;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
