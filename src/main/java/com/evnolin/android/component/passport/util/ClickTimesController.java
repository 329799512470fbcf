/*
 * Throttles clicks: one is accepted only when at least 1000 ms have passed since the last accepted
 * one, and rejected clicks do not restart the window.
 */
package com.evnolin.android.component.passport.util;

/**
 * 优化并防止重复点击事件
 *
 */

public class ClickTimesController {
    private long lastClickTime;

    public boolean isValideClick() {
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 1000) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }
}
