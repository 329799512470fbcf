// Stand-in for the SYFramework of com.zenlanor (not served by any registry): small helpers for
// strings, dates, sizes, toasts, the device and installing/launching apps.
package com.zenlanor.fz.syframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolUtil {

    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static String toDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Bytes as "xKB" below one megabyte, else "xMB", rounded to the given decimals. */
    public static String parseLongToKbOrMb(long bytes, int decimals) {
        if (bytes < 1024L * 1024L) {
            return round(bytes / 1024.0, decimals) + "KB";
        }
        return round(bytes / (1024.0 * 1024.0), decimals) + "MB";
    }

    private static String round(double value, int decimals) {
        return new BigDecimal(value).setScale(Math.max(0, decimals), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void toast(Context context, String text) {
        if (context == null || isEmptyString(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }

    /** Free bytes on the external storage (0 when it is not mounted). */
    public static long getSDSizeSpare() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the installed app's launcher activity; false when it is not installed. */
    public static boolean lanuchApk(Context context, String packageName) {
        if (isEmptyString(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean uninstallApk(Context context, String packageName) {
        if (isEmptyString(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Deletes the framework's response cache and temporary folder. */
    public static void clearSYCache(Context context) {
        delete(TaskOperationProxy.getCacheDir(context));
        File ext = context.getExternalFilesDir(null);
        delete(new File(ext != null ? ext : context.getFilesDir(), SYConfig.TMPDIRNAME + "/tmp"));
    }

    private static void delete(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Sets a ListView inside a scroll view to the full height of its rows. */
    public static void setPullLvHeight(Activity activity, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(getAppWidth(activity), View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** The picture address to load for a view of the given width (the server sends one size). */
    public static String getAdapterPicUrl(Context context, String url, int width) {
        return url == null ? "" : url;
    }
}
