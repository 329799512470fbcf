package com.evnolin.android.component.passport;

/**
 * Result of {@link Passport#navLogin}.
 */
public interface LoginCallback {
    void onLoginSuccess();

    /**
     * The login page was left without signing in.
     */
    void onLoginFail();
}
