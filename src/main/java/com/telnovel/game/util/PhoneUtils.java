/*
 * Gathers static helpers for the old pages: app version and manifest meta-data, a user-agent
 * string and device id, dp/px conversion, foreground checks, back navigation, APK install and
 * version comparison, storage paths and sizes, clipboard and time-string conversion. No mutable
 * state is kept; methods read system state through the given Context or platform APIs. Most
 * lookups return "", 0, null or false instead of throwing when data is missing. Storage paths are
 * built from the primary external storage root plus a caller suffix.
 */
package com.telnovel.game.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设备、应用、存储相关工具（旧版页面使用）。
 */
public class PhoneUtils {

	/** 应用在存储上的根目录名 */
	public static final String APP_DIR = "/17173";

	public static class AppInfo {
		public String appName;
		public String packageName;
	}

	// ===================== 应用信息 =====================

	public static String getCurrentAppVersionName(Context context) {
		try {
			// Any failure gives "" instead of an exception, and getDeviceUA then carries an empty
			// version.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getCurrentAppVersionCode(Context context) {
		try {
			// Falls back to 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 清单 meta-data 的值（字符串形式）；没有时返回 "" */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// get returns Object, so numeric meta-data comes back in its string form; a missing
			// key or bundle yields "".
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (Exception e) {
			L.e("PhoneUtils", "getMetaData: " + e.getMessage());
		}
		return "";
	}

	/** 渠道号（清单 meta-data TD_CHANNEL_ID） */
	public static String get_Channel_ID(Context context) {
		return getMetaData(context, "TD_CHANNEL_ID");
	}

	/** 屏幕信息，如 "1080*1920" */
	public static String getPhoneDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static DisplayMetrics getAppWidthAndHeight(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 请求头 User-Agent：应用版本与设备信息 */
	public static String getDeviceUA(Context context) {
		// Built from the app version, Android release, manufacturer and model; the version part is
		// empty if getCurrentAppVersionName failed.
		return "17173app/" + getCurrentAppVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MANUFACTURER + " " + Build.MODEL + ")";
	}

	/**
	 * 设备唯一标识：ANDROID_ID 与设备型号拼接后取 MD5（32 位，同一设备不变）。
	 */
	public static String getPhoneUID(Context context) {
		String androidId = null;
		try {
			// If reading ANDROID_ID throws, it stays null and is replaced by "" below, so the id
			// then rests on build fields alone.
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			L.e("PhoneUtils", "getPhoneUID: " + e.getMessage());
		}
		// The seed also carries the manufacturer, model and build fingerprint, so a system update
		// that changes the fingerprint yields a different id.
		String seed = (androidId == null ? "" : androidId) + "_" + Build.MANUFACTURER + "_" + Build.MODEL + "_"
				+ Build.FINGERPRINT;
		return MD5.toMd5(seed);
	}

	public static int dip2px(Context context, float dp) {
		// Rounds to nearest for positive values: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		// Inverse of dip2px with the same rounding: 30px at density 2 gives 15.5, truncated to 15.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// ===================== 网络与前后台 =====================

	public static boolean isNetworkAvailable(Context context) {
		return StatusUtil.isNetworkAvailable(context);
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null process list from the system counts as not in the foreground.
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		String pkg = context.getPackageName();
		// Matches only the process named exactly as the package, so extra processes with a ":"
		// suffix are not considered.
		for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
			if (pkg.equals(p.processName)) {
				// Only IMPORTANCE_FOREGROUND counts; a visible but unfocused state returns false.
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isApplicationInBackground(Context context) {
		return !isAppOnForeground(context);
	}

	/** 栈顶页面是否是 className */
	@SuppressWarnings("deprecation")
	public static boolean isActivityOnForeground(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Looks only at the top task's top activity and compares the full class name;
		// getRunningTasks is deprecated, and newer Android versions limit it to the caller's own
		// tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		return className.equals(tasks.get(0).topActivity.getClassName());
	}

	/**
	 * 返回操作：关闭当前页；若当前页是任务里唯一的页面（从推送等入口直接打开），再打开应用的启动页。
	 */
	public static void goBackOperate(Activity activity) {
		// Read before finish so the decision reflects whether this page was alone in its task.
		boolean root = activity.isTaskRoot();
		activity.finish();
		if (root) {
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}
	}

	// ===================== 安装包 =====================

	/** 本机安装的非系统应用包名 */
	public static ArrayList<String> getPackageNameAndRemoveSystem(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
		if (pkgs == null) {
			return list;
		}
		for (PackageInfo p : pkgs) {
			// Keeps packages without the FLAG_SYSTEM bit and any whose applicationInfo is null;
			// updated system apps keep the flag and are left out.
			if (p.applicationInfo == null || (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				list.add(p.packageName);
			}
		}
		return list;
	}

	public static boolean isInstalledPackage(Context context, String packageName) {
		// Null or empty names are rejected before the lookup; an unknown package throws
		// NameNotFoundException, mapped to false.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void installAPKFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 7.0 起 file:// 不能交给安装器：与 AppPackageManager 一样经 FileProvider 给出 content://
			intent.setDataAndType(FileProvider.getUriForFile(context, "com.telnovel.game.fileProvider", new File(path)),
					"application/vnd.android.package-archive");
			// The installer needs read permission on the content URI; getUriForFile throws if no
			// provider matches the authority or the file lies outside its configured paths.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		}
		// NEW_TASK lets the install screen start from a non-Activity Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 安装包的 versionName；读不到时返回 null */
	public static String getApkVersion(Context context, String apkPath) {
		// Parses the archive on disk without installing it; a missing or broken file gives null.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		return info == null ? null : info.versionName;
	}

	/** apkVersion 是否高于 currVersion（按点分段逐段比较数字） */
	public static boolean getApkVersionThanCurrVersion(String apkVersion, String currVersion) {
		if (apkVersion == null || currVersion == null) {
			return false;
		}
		// Split on literal dots, e.g. "1.10" becomes ["1", "10"].
		String[] a = apkVersion.split("\\.");
		String[] b = currVersion.split("\\.");
		// Compares segment by segment, a missing segment counting as 0: "1.10" against "1.9" is
		// true since 10 > 9, while "2.0" against "2" is equal and gives false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? parseLeadingNumber(a[i]) : 0;
			long y = i < b.length ? parseLeadingNumber(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static long parseLeadingNumber(String s) {
		long n = 0;
		// Takes digits up to the first non-digit: "3beta" gives 3, while "rc1" and "" give 0.
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	// ===================== 存储 =====================

	public static boolean externalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalMediaMounted() {
		return externalMemoryAvailable();
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 外置存储上的总空间与可用空间 {total, free}（字节） */
	public static long[] getSdCardTotalSize() {
		// Measures the partition under the primary external storage root.
		return calcSize(getSdCardPath());
	}

	/** 指定路径所在分区的 {total, free}（字节）；路径不可用时返回 null */
	public static long[] calcSize(String path) {
		if (path == null) {
			return null;
		}
		try {
			// StatFs throws on a bad path, which is caught and returned as null; sizes are block
			// count, or available blocks, times block size.
			StatFs fs = new StatFs(path);
			return new long[] { fs.getBlockCountLong() * fs.getBlockSizeLong(),
					fs.getAvailableBlocksLong() * fs.getBlockSizeLong() };
		} catch (Exception e) {
			return null;
		}
	}

	/** 字节数转为 "1.5G"/"300M"/"20K" */
	public static String long2String(long size) {
		// Binary units with one decimal: 1610612736 bytes gives "1.5G", 1536 gives "1.5K" and 500
		// gives "0.5K"; Locale.US keeps the decimal mark a dot.
		if (size >= 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
		}
		if (size >= 1024L * 1024) {
			return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fK", size / 1024.0);
	}

	public static String convertFileSize(long size) {
		// Both overloads delegate to FileUtil.
		return FileUtil.convertFileSize(size);
	}

	public static String convertFileSize(long size, boolean minUnitUseKB) {
		return FileUtil.convertFileSize(size, minUnitUseKB);
	}

	/** 第二张存储卡的路径（系统变量 SECONDARY_STORAGE）；没有时返回 null */
	public static String getExternalStoragePath(Context context) {
		String env = System.getenv("SECONDARY_STORAGE");
		if (env == null || env.length() == 0) {
			return null;
		}
		// The variable can list several paths separated by colons; only the first is returned.
		return env.split(":")[0];
	}

	public static String getExternalStorageState(Context context, String path) {
		if (path == null) {
			// A null path reports MEDIA_REMOVED without querying.
			return Environment.MEDIA_REMOVED;
		}
		return Environment.getExternalStorageState(new File(path));
	}

	/** 目录存在并可写 */
	public static boolean isStorageLocationAvailable(String path) {
		if (path == null) {
			return false;
		}
		File f = new File(path);
		// Both checks matter: a missing path or a plain file is not a directory, and a read-only
		// directory fails canWrite.
		return f.isDirectory() && f.canWrite();
	}

	/** 下载目录：存储根目录 + sub（调用方自带 /17173/...） */
	public static String getDownLoadPath(String sub) {
		// sub is appended to the storage root exactly as given, so it must begin with a slash;
		// mkdirs creates any missing levels and leaves an existing directory as is.
		String path = getSdCardPath() + (sub == null ? "" : sub);
		new File(path).mkdirs();
		return path;
	}

	// ===================== 其他 =====================

	public static void copyTextToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// "text" is only the clip's label; the text replaces the current primary clip.
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	/** 当前时刻 "HH:mm:ss" */
	public static String getTimeOfDay() {
		// Uses the device's default time zone and a 24-hour clock.
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为毫秒时间戳字符串；格式不符时原样返回 */
	public static String date2TimeStamp(String date) {
		try {
			// Parsed in the default time zone, e.g. "1970-01-01 08:00:00" gives "0" under UTC+8; a
			// null input throws NullPointerException and a mismatch throws ParseException, and
			// both return the input unchanged.
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime());
		} catch (ParseException | NullPointerException e) {
			return date;
		}
	}

	/** 毫秒时间戳字符串转为 "yyyy-MM-dd HH:mm:ss"；不是数字时原样返回 */
	public static String timeStamp2Date(String millis) {
		try {
			// Long.parseLong also throws NumberFormatException on null, so null comes back as
			// null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return millis;
		}
	}
}
