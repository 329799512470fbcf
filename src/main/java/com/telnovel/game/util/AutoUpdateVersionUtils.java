/*
 * Checks a remote service for a newer app version and, if one exists, downloads it and offers it
 * for installation. check_updata sends the installed version name and channel id as JSON and
 * parses the reply into version entries. It compares the first entry's version with the installed
 * one and calls autoDownloadApk when an upgrade is needed. autoDownloadApk writes the download to
 * a temp file on external storage and renames it to .apk once the progress callback reports the
 * full size. It deletes the file unless hasSameSignature accepts it; otherwise it shows the update
 * screen while the app is in the foreground and stores the description in shared preferences.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpdateVersionUtils {

	/**
	 * Base name of the downloaded file: autoDownloadApk adds .apk.temp while downloading and .apk
	 * once the download is complete.
	 */
	public static String apkName = "17173app";

	/**
	 * 检查版本更新
	 * 
	 * @param context上下文
	 * @param isNewTask
	 */
	public static void check_updata(final Context context, final boolean isNewTask) {

		JSONObject params = new JSONObject();
		try {
			// Concatenating with an empty string turns a null version name or channel id into the
			// text null, so the put still succeeds.
			params.put("ver", "" + PhoneUtils.getCurrentAppVersionName(context));
			params.put("channel", "" + PhoneUtils.get_Channel_ID(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestManager rm = RequestManager.getInstance(context);
		rm.requestData(DataManagerImpl.REQ_TYPE_VERSION, params.toString(), new RequestManager.DataLoadListener() {

			private String TAG = "upgrade version";

			@Override
			public void onSuccess(int statusCode, String content) {
				// HTTP 204 carries no body, so the reply is only logged and nothing is parsed.
				if (statusCode == 204) {
					L.d(TAG, "statusCode == 204");
				} else {
					L.d(TAG, "requestGetVersion statusCode=" + statusCode + ", content=" + content);
					try {
						// Any exception from parsing or indexing, such as an empty list, is caught
						// by the outer catch and only logged.
						ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
						// 列表多于一项时读取第二项的type，否则读取第一项的
						if (mVersioninfo.size() > 1) {
							mVersioninfo.get(1).getType();
						} else {
							mVersioninfo.get(0).getType();
						}
						if (mVersioninfo != null) {
							VersionInfo vi = mVersioninfo.get(0);
							L.d(TAG, "versionInfo: " + vi.toString());
							String mTargerVer = vi.getVer();
							String upgradeUrl = vi.getUrl();
							String locVer = PhoneUtils.getCurrentAppVersionName(context);

							if (locVer != null && mTargerVer != null) {
								L.d("mTargerVer==" + mTargerVer + ";locVer==" + locVer);
								try {
									// Dots are stripped before parsing, so 1.2.10 becomes 1210; a
									// non-numeric version is caught here and does not stop the
									// check.
									int intTargerVer = Integer.parseInt(mTargerVer.replace(".", "").trim());
									int intlocVer = Integer.parseInt(locVer.replace(".", "").trim());
									L.d("intTargerVer==" + intTargerVer + ";intlocVer==" + intlocVer);
								} catch (NumberFormatException e) {
									L.d(TAG, "version not numeric: " + e.getMessage());
								}
								// PhoneUtils.getApkVersionThanCurrVersion decides the upgrade on
								// the trimmed version strings, and the download starts only when
								// it returns true.
								if (PhoneUtils.getApkVersionThanCurrVersion(mTargerVer.trim(), locVer.trim())) {
									L.d("NEED UPGRADE!");
									autoDownloadApk(context, upgradeUrl, vi.getInfo(), isNewTask);
								} else {
									L.d("DON'T NEED UPGRADE!");
								}
							}
						}
					} catch (Exception e) {
						L.d(TAG, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				L.d(TAG, "onFail:" + errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
				L.d(TAG, "onCacheLoaded: " + content);
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/**
	 * 自动升级APK
	 * 
	 * @param context上下文
	 * @param upgradeUrl下载URL
	 * @param updateDescription版本描述
	 * @param isNewTask
	 */
	public static void autoDownloadApk(final Context context, String upgradeUrl, final String updateDescription,
			final boolean isNewTask) {
		final String appName = apkName;
		// The File returned by getExternalStorageDirectory is concatenated as its path string,
		// giving the folder for both the temp file and the final file.
		String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
		// The download goes to a .temp file first and becomes an .apk only after the progress
		// callback sees the full size.
		final String path = DIR + appName + ".apk.temp";
		final File file = new File(path);
		// mkdirs creates every missing parent folder so the download handler can write the file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
			// 正在下载时候的相关代码处理
			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				// Completion is detected when the current size equals the total, for example 5000
				// of 5000 bytes; every earlier progress call does nothing.
				if (totalSize == currentSize) {
					// 下载完成后将临时文件重命名为apk
					String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
					String path = DIR + appName + ".apk";
					File newFile = new File(path);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					if (file.exists()) {
						// Renaming to the .apk name gives the signature check and the install
						// screen the final file path.
						file.renameTo(newFile);
						if (context != null) {
							// 与已安装的本应用包名、签名不同的安装包删掉，不提示安装
							if (!hasSameSignature(context, newFile.getAbsolutePath())) {
								newFile.delete();
								return;
							}
							// 启动更新提示Activity
							if (PhoneUtils.isAppOnForeground(context)) {
								// The update screen opens only while the app is in the foreground,
								// but the description is saved in either case.
								PageCtrl.start2DownLoadTipsActivity(context,
										"VERSION_UPDATE", isNewTask,
										newFile.getAbsolutePath(), updateDescription, false);
							}

							// 将最新版本的更新内容存放到本地
							SharedPreferenceManager.write(context, "com_zenlanor_system_property_switch",
									"UPDATEVERSION_DESCRIPTION", updateDescription);
						}
					}
				}
			}
			// 下载成功调用
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				TestUtils.logI("文件下载成功");

			}

			// 下载失败调用
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				TestUtils.logI("文件下载失败:" + content);
			}

		};
		// Issues the GET request; everything after the download is driven by the handler's
		// callbacks.
		WebService.requestGet(upgradeUrl, responseHandler);
	}

	/** 安装包的包名与本应用相同、签名与已安装的一致时为 true；读不出的安装包为 false */
	private static boolean hasSameSignature(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo parses the downloaded file; an unreadable file gives null, and
			// the check below turns that into false.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element, so their count
			// and order must both match.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
