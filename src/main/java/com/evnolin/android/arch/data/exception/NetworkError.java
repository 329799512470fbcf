/*
 * Pairs a failure kind from RetrofitException with text for the user; both values are fixed at
 * construction.
 */
package com.evnolin.android.arch.data.exception;

/**
 * A failure put in words for the user.
 */
public class NetworkError {
    private final RetrofitException.Kind mKind;
    private final String mDesc;

    public NetworkError(RetrofitException.Kind kind, String desc) {
        mKind = kind;
        mDesc = desc;
    }

    public RetrofitException.Kind getKind() {
        return mKind;
    }

    public String getDesc() {
        return mDesc;
    }
}
