/*
 * A checked exception that carries a numeric status and a message from a failed request.
 */
package com.evnolin.android.component.passport.data.exception;

/**
 * 请求失败异常
 */
public class RequestErrorException extends Exception {

    private int mStatus;

    private String mMsg;

    public RequestErrorException(int status, String msg) {
        mStatus = status;
        mMsg = msg;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String getMessage() {
        // The constructor never passes msg to Exception, so without this override getMessage would
        // return null.
        return mMsg;
    }
}
