/*
 * Reads device identifiers and display facts on demand, with nothing cached, so each call asks the
 * system again. The caller decides whether permission is held and passes that in as granted; the
 * methods check only that flag. getSerialNumber and getImei also catch SecurityException around
 * the permission-guarded calls.
 */
package com.u17173.android.component.tracker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备标识。需要 READ_PHONE_STATE 的几项在未授权时返回空串；系统不给时也返回空串。
 */
public class DeviceIdentity {

    public String getAndroidId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, which becomes an empty string.
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialNumber(boolean granted) {
        // Below API 26, Build.SERIAL is read without looking at granted.
        if (Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        }
        if (!granted) {
            return "";
        }
        try {
            // From API 26 the serial comes from getSerial, which throws SecurityException when the
            // phone-state permission is missing.
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Activity activity, boolean granted) {
        if (!granted) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null device id both yield an empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getMobileOperator(Activity activity, boolean granted) {
        if (!granted) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperatorName();
        return operator == null ? "" : operator;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getMode() {
        return Build.MODEL;
    }

    public String getName() {
        return Build.DEVICE;
    }

    /** 宽x高（像素） */
    public String getResolution(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width then height in pixels, for example 1080x1920.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** dpi */
    public String getDensity(Activity activity) {
        // Density in dpi as text, for example 480.
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }
}
