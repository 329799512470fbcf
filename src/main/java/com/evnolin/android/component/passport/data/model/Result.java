package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of every passport answer: {"status":1,"msg":"...","data":{...}}. Status 1 is success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result<T> {
    public int status;
    public String msg;
    public T data;
}
