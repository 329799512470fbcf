package com.evnolin.android.component.passport;

import com.evnolin.android.component.passport.data.model.User;

/**
 * Events of the user centre opened by {@link Passport#navUserCenter}.
 */
public interface UserCenterCallback {
    /**
     * The stored token was accepted; the user was read.
     */
    void authSuccess(User user);

    /**
     * The stored token was refused (the user must sign in again).
     */
    void authFail();

    /**
     * The user was read again (e.g. after a change).
     */
    void onRefresh(User user);

    /**
     * The user centre was closed.
     */
    void onBack();
}
