/*
 * Holds only the user id, as a string.
 */
package com.u17173.android.component.tracker.data.model;

/**
 * 用户信息
 */
public class User {
    public String uid;
}
