/*
 * A separate RequestErrorException subtype with the same status and message, so catch clauses can
 * tell it apart by type.
 */
package com.evnolin.android.component.passport.data.exception;

public class ImageCaptchaException extends RequestErrorException {

    public ImageCaptchaException(int status, String msg) {
        super(status, msg);
    }
}
