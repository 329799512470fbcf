/*
 * Checked exception that carries only a message and keeps no other state.
 */
package com.u17173.android.component.tracker.data.Intercept;

/**
 * 拦截器判定事件无效时抛出，SmartTracker 见到它就静默丢弃事件。
 */
public class InvalidEventException extends Exception {

    public InvalidEventException(String message) {
        super(message);
    }
}
