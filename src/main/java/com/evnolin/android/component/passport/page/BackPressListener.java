package com.evnolin.android.component.passport.page;

/**
 * A page that wants to know when the back key is pressed on it.
 */
public interface BackPressListener {
    void onBackPress();
}
