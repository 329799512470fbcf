package com.evnolin.android.arch.data.exception;

import android.support.annotation.Nullable;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every failure of a call made through Retrofit2Creater arrives as this exception.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /**
         * The server could not be reached (IOException).
         */
        NETWORK,
        /**
         * The server answered with a non-2xx status.
         */
        HTTP,
        /**
         * Anything else, e.g. a body that cannot be read.
         */
        UNEXPECTED
    }

    private final String mUrl;
    @Nullable
    private final Response<?> mResponse;
    private final Kind mKind;

    RetrofitException(String message, String url, @Nullable Response<?> response, Kind kind, Throwable cause) {
        super(message, cause);
        mUrl = url;
        mResponse = response;
        mKind = kind;
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    /**
     * Wraps what a Retrofit call threw; a RetrofitException stays as it is.
     */
    public static RetrofitException from(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            return httpError(response.raw().request().url().toString(), response);
        }
        if (throwable instanceof IOException) {
            return networkError((IOException) throwable);
        }
        return unexpectedError(throwable);
    }

    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public Response<?> getResponse() {
        return mResponse;
    }

    public Kind getKind() {
        return mKind;
    }
}
