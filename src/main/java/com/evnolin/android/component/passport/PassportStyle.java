/*
 * Holds one process-wide set of display settings for the passport pages, created lazily by
 * getInstance. The theme id is stored and returned as it was set. The animation getters return the
 * passport_default_* resource ids from the field initializers, and the enable flag starts as true.
 */
package com.evnolin.android.component.passport;

public class PassportStyle {
    private static volatile PassportStyle sPassportStyle;
    /**
     * Stays 0 until setTheme is called, since int fields default to 0.
     */
    private int theme;
    // ToDo animation unused
    private boolean animEnable = true;
    private int enterAnim = R.anim.passport_default_enter;
    private int exitAnim = R.anim.passport_default_exit;
    private int popEnterAnim = R.anim.passport_default_pop_enter;
    private int popExitAnim = R.anim.passport_default_pop_exit;


    /**
     * Double-checked locking on the volatile field: the outer check skips the lock once the
     * instance exists, and the inner one makes racing threads create only one instance.
     */
    public static PassportStyle getInstance() {
        if (sPassportStyle == null) {
            synchronized (PassportStyle.class) {
                if (sPassportStyle == null) {
                    sPassportStyle = new PassportStyle();
                }
            }
        }

        return sPassportStyle;
    }

    /**
     * 功能暂时注掉
     */
    public void setAnimEnable(boolean animEnable) {
        // ToDo  animation unused
    }

    public void setEnterAnim(int enterAnim) {
        // ToDo  animation unused
    }

    public void setExitAnim(int exitAnim) {
        // ToDo  animation unused
    }

    public void setPopEnterAnim(int popEnterAnim) {
        // ToDo  animation unused
    }

    public void setPopExitAnim(int popExitAnim) {
        // ToDo  animation unused
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    public int getPopExitAnim() {
        return popExitAnim;
    }

    public boolean isAnimEnable() {
        return animEnable;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
