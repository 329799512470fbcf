/*
 * Builds download-provider requests for game packages, saved under one folder below the device
 * download path with the package-archive MIME type. getAppRequest sets the URL, destination,
 * title, user agent and hidden running notification, and getDownloadPath creates the folder when
 * needed and returns it as a file URI.
 */
package com.telnovel.game.shouyougame.app;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenlanor.fz.syframework.SYConfig;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.util.PhoneUtils;
import com.mozillaonline.providers.DownloadManager;

import java.io.File;

public class AppDownloadRequestFactory {

    /**
     * 创建下载请求
     */
    public static DownloadManager.Request getAppRequest(Context context, AppModel app) {
        // Stays null when checkAvailableApp rejects the model, so callers must check the result
        // before enqueueing it.
        DownloadManager.Request request = null;
        if (AppManager.checkAvailableApp(app)) {
            Uri uri = Uri.parse(app.getPackageUrl());
            request = new DownloadManager.Request(uri);

            request.setDestinationUri(getDownloadPath(context));
            request.setTitle(app.getGameName());
            request.setVisibleInDownloadsUi(true);
            //去掉Notification
            request.setShowRunningNotification(false);
            request.addRequestHeader("User-Agent", SYConfig.USER_AGENT);
            request.setMimeType("application/vnd.android.package-archive");

        }
        return request;
    }

    public static Uri getDownloadPath(Context context) {
        String basepath = getDownloadBasepath(context);

        File file = new File(basepath + "/" + SYConfig.DOWNLOAD_PATH);
        if (!file.exists()) {// 如果文件夹不存在，则创建文件夹
            file.mkdirs();
        }

        Uri result = Uri.withAppendedPath(Uri.parse("file://" + basepath),
                SYConfig.DOWNLOAD_PATH + "/");
        Log.i("AppDownloadRequestFactory", result.toString());
        return result;
    }

    public static String getDownloadBasepath(Context context) {
        return PhoneUtils.getDownLoadPath("/");

    }
}
