/*
 * Builds provider download requests that save into a download folder under the device download
 * path, send the device user agent and mark the file as an Android package. App requests take
 * title and URL from the AppBean and turn the running notification off; common requests take
 * title, URL and notification choice as arguments.
 */
package com.telnovel.game.download;

import android.net.Uri;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;
import com.mozillaonline.providers.DownloadManager;

import java.io.File;

public class AppDownloadRequestFactory {
    public static DownloadManager.Request getAppRequest(AppBean appBean) {
        Uri src = Uri.parse(appBean.getPackageUrl());
        DownloadManager.Request request = new DownloadManager.Request(src);
        request.setDestinationUri(getDownloadPath());
        request.setTitle(appBean.getGameName());
        request.setVisibleInDownloadsUi(true);
        request.setShowRunningNotification(false);
        request.addRequestHeader("User-Agent", PhoneUtil.getDeviceUA(MainApplication.getApp()));
        request.setMimeType("application/vnd.android.package-archive");
        return request;
    }

    public static DownloadManager.Request getCommonRequest(String title, String url, boolean isShowNotification) {
        Uri src = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(src);
        request.setDestinationUri(getDownloadPath());
        request.setTitle(title);
        request.setVisibleInDownloadsUi(true);
        request.setShowRunningNotification(isShowNotification);
        request.addRequestHeader("User-Agent", PhoneUtil.getDeviceUA(MainApplication.getApp()));
        request.setMimeType("application/vnd.android.package-archive");
        return request;
    }

    public static Uri getDownloadPath() {
        String path = getDownloadBasepath();
        File down = new File(path + "/download");
        if (!down.exists()) {
            down.mkdirs();
        }
        Uri downUri = Uri.withAppendedPath(Uri.parse("file://" + path), "download/");
        LogUtil.download("DownloadManager:" + downUri);
        return downUri;
    }

    /**
     * 取下载根目录
     * 
     * @return
     */
    public static String getDownloadBasepath() {
        // Base path comes from PhoneUtil with "/" as its argument; getDownloadPath appends the
        // download folder to it.
        return PhoneUtil.getDownLoadPath("/");
    }
}
