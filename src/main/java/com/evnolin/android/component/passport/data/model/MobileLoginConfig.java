package com.evnolin.android.component.passport.data.model;

/**
 * Whether login by SMS code is open: status 0 means only password login.
 */
public class MobileLoginConfig {
    public int status;
}
