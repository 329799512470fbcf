/*
 * Handles downloads keyed by URL through the download provider, apart from the per-app threads.
 * enqueue refuses a URL that isDownloading finds, builds the request with
 * AppDownloadRequestFactory, and records the URL and id in CommonDownloadPreference so
 * isCommonTask can later recognise that id. install finds the finished file by URL or by id and
 * opens it with an ACTION_VIEW intent for the APK MIME type. getInstance keeps the instance in a
 * MainApplication static field.
 */
package com.telnovel.game.download;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.util.ToastUtil;
import com.mozillaonline.providers.DownloadManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class CommonDownloadManager {

    private DownloadManager mDownloadManager;
    private static CommonDownloadManager INSTANCE = new CommonDownloadManager();

    public static CommonDownloadManager getInstance() {
        if (MainApplication.sCommonDownloadManager == null) {
            MainApplication.sCommonDownloadManager = new CommonDownloadManager();
        }
        return MainApplication.sCommonDownloadManager;
    }

    private CommonDownloadManager() {
        Application app = MainApplication.getApp();
        mDownloadManager = new DownloadManager(app.getContentResolver(), app.getPackageName());
    }

    public void init() {
    }

    /**
     * Returns -1 when the URL is already downloading, otherwise the provider's id; an id is
     * recorded only when it is not 0.
     */
    public long enqueue(String name, String url, boolean notification) {
        long downloadId;
        if (isDownloading(url)) {
            downloadId = -1;
        } else {
            downloadId = mDownloadManager.enqueue(AppDownloadRequestFactory.getCommonRequest(name, url, notification));
            if (downloadId != 0) {
                CommonDownloadPreference.addDownloadId(url, downloadId);
            }
        }
        return downloadId;
    }

    public boolean isDownloading(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(3);
            Cursor cursor = mDownloadManager.query(query);
            // The !result guard stops the scan at the first row whose parsed uri equals the parsed
            // url; rows with an empty uri are skipped.
            while (!result && cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndex("uri"));
                if (!TextUtils.isEmpty(uri)) {
                    Uri uri1 = Uri.parse(url);
                    Uri uri2 = Uri.parse(uri);
                    result = uri1.equals(uri2);
                }
            }
            cursor.close();
        }
        return result;
    }

    public boolean isDownloaded(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            // Same scan as isDownloading, but over rows matching status filter 8.
            DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(8);
            Cursor cursor = mDownloadManager.query(query);
            while (!result && cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndex("uri"));
                if (!TextUtils.isEmpty(uri)) {
                    Uri uri1 = Uri.parse(url);
                    Uri uri2 = Uri.parse(uri);
                    result = uri1.equals(uri2);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 下载成功
     *
     * @param downloadId downloadId
     */
    public void success(long downloadId) {
    }

    public void install(String url) {
        if (!TextUtils.isEmpty(url)) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(8);
            Cursor cursor = mDownloadManager.query(query);
            String localUri = null;
            // The first matching row wins; String.valueOf turns a null uri column into the string
            // "null", so Uri.parse never gets null.
            while (localUri == null && cursor.moveToNext()) {
                // 只装这个地址下载的文件
                if (Uri.parse(url).equals(Uri.parse(String.valueOf(cursor.getString(cursor.getColumnIndex("uri")))))) {
                    localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                }
            }
            cursor.close();
            // If no row matched or local_uri is empty, nothing is installed.
            if (!TextUtils.isEmpty(localUri)) {
                Uri uri = Uri.parse(localUri);
                doInstall(uri);
            }
        }
    }

    public void install(long downloadId) {
        if (downloadId != 0) {
            // 文件不存在时不安装
            try {
                // Opening and closing the file only checks that it exists; FileNotFoundException
                // means no install.
                mDownloadManager.openDownloadedFile(downloadId).close();
            } catch (FileNotFoundException e) {
                return;
            } catch (IOException e) {
                // the file exists; a failed close does not prevent the install
            }
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = mDownloadManager.query(query);
            // If no row has this id, nothing is installed and the cursor is still closed.
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                if (!TextUtils.isEmpty(localUri)) {
                    Uri uri = Uri.parse(localUri);
                    doInstall(uri);
                }
            }
            cursor.close();
        }
    }

    private void doInstall(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from the Application context, and the read
            // grant lets the installer open the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MainApplication.getApp().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("安装失败");
        }
    }

    public boolean isCommonTask(long downloadId) {
        HashMap<String, Long> downloads = CommonDownloadPreference.getAllDownloads();
        for (Long l : downloads.values()) {
            // The Long is unboxed, so ids are compared by value, not by reference.
            if (l == downloadId) {
                return true;
            }
        }
        return false;
    }
}
