/*
 * Holds one process-wide Toaster. It is created lazily as a DefaultToastImpl unless setToaster
 * installed another one first.
 */
package com.evnolin.android.component.passport.component.toast;

/**
 * Toast封装管理类
 */
public class PassportToaster {

    private static volatile Toaster sToaster;

    public static Toaster get() {
        // Double-checked locking. The volatile field lets later calls skip the lock once an
        // instance is set.
        if (sToaster == null) {
            synchronized (PassportToaster.class) {
                if (sToaster == null) {
                    sToaster = new DefaultToastImpl();
                }
            }
        }

        return sToaster;
    }

    public synchronized static void setToaster(Toaster toaster) {
        PassportToaster.sToaster = toaster;
    }
}
