package com.evnolin.android.component.passport;

/**
 * Result of {@link Passport#navBindMobile} / {@link Passport#checkAndNavBindMobile}.
 */
public interface BindMobileCallback {
    void bindSuccess();
}
