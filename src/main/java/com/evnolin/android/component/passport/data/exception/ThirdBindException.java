/*
 * Another RequestErrorException subtype that keeps the same status and message and differs only by
 * its type.
 */
package com.evnolin.android.component.passport.data.exception;

/**
 * 第三方绑定异常
 */
public class ThirdBindException extends RequestErrorException {

    public ThirdBindException(int status, String msg) {
        super(status, msg);
    }

}
