package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to an SMS-code request: {"codehash":"md5 of the code sent","need_validcode":0|1}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileMessage {
    private String codehash;
    private int need_validcode;

    public String getCodehash() {
        return codehash;
    }

    public void setCodehash(String codehash) {
        this.codehash = codehash;
    }

    /**
     * The server wants an image captcha before it sends the SMS.
     */
    public boolean isNeedValidcode() {
        return need_validcode == 1;
    }

    public int getNeed_validcode() {
        return need_validcode;
    }

    public void setNeed_validcode(int need_validcode) {
        this.need_validcode = need_validcode;
    }
}
