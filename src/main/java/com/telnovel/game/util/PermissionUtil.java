/*
 * Checks and requests runtime permissions, with fixed groups for startup (phone state and
 * external-storage writes) and for the camera. Checks run against the application context, and
 * below Android M they report granted because permissions are given at install. Request methods
 * pass their arrays to ActivityCompat; the result comes back to the activity's permission callback
 * with the given request code.
 */
package com.telnovel.game.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.telnovel.game.MainApplication;

/**
 * 权限检查工具类
 */

public class PermissionUtil {
    private static final String[] INIT_PERMISSION = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    /**
     * True only if every startup permission is granted; it stops at the first one that is missing.
     */
    public static boolean checkInitPermission() {
        for (String permission : INIT_PERMISSION) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkCameraPermission() {
        for (String permission : CAMERA_PERMISSION) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(String permission) {
        // Runtime grants exist only from API 23, so older devices always get true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneState = ContextCompat.checkSelfPermission(MainApplication.getApp(), permission);
            return phoneState == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 请求初始权限
     */
    public static void requestInitPermissions(int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, INIT_PERMISSION, requestCode);
    }

    /**
     * 请求拍照权限
     */
    public static void requestCameraPermissions(int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSION, requestCode);
    }

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
