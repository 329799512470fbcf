/*
 * Checks the server's latest app version and decides whether to show an update dialog, start a
 * background download, install a package already downloaded, or close the activity. checkVersion
 * asks AppVersionPresenter for version data, and its onSuccess callback branches on
 * checkNeedUpdte, on whether the user started the check, on download state from
 * CommonDownloadManager and on the remind type. showUpdateDialog builds the dialog and routes its
 * buttons to onClickPositive and onClickNegative, which install or queue the package and record
 * when the prompt was answered. Description, version, URL and that prompt time live in shared
 * preferences, while ids of automatically started downloads sit in an in-memory map that
 * isAutoTask searches.
 */
package com.telnovel.game.manager;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.download.CommonDownloadManager;
import com.telnovel.game.mvp.model.ApkVersionBean;
import com.telnovel.game.mvp.presenter.AppVersionPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.ui.activity.DiaglogWrapperActivity;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.StatusUtil;
import com.telnovel.game.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateManager {

    /**
     * Maps a download URL to the id that enqueue returned for downloads started by autoDownload;
     * it lives only in memory, so it starts empty in each process, and queuing the same URL again
     * replaces the earlier id.
     */
    private static Map<String, Long> sAutoUpdateTasks = new HashMap<>();

    public static void checkVersion(final Activity activity) {
        checkVersion(activity, false);
    }

    /**
     * Decided once, before the request: auto-download needs Wi-Fi and the setting, which counts as
     * on when it was never written.
     */
    public static void checkVersion(final Activity activity, final boolean isFromClick) {
        //wifi并且开启自动下载选项
        boolean autoDownload = StatusUtil.isWifi(MainApplication.getApp()) && SharePreferenceUtil.readSetting().getBoolean(activity.getString(R.string.key_autodownloadupdate_name), true);
        AppVersionPresenter appVersionPresenter = new AppVersionPresenter();
        final boolean finalAutoDownload = autoDownload;
        appVersionPresenter.loadVersion(new LoadView<ApkVersionBean>() {

            @Override
            public void onCache(long lastCacheTime, List<ApkVersionBean> data) {

            }

            @Override
            @Nullable
            public void onSuccess(List<ApkVersionBean> data) {
                ApkVersionBean bean = data.get(0);
                final String info = bean.getRemark();
                final String url = bean.getUrl();
                // Remind type and cycle come from the second entry when the list has more than
                // one; remark, URL and version always come from the first.
                int type = data.size() > 1 ? data.get(1).getRemind()
                        : data.get(0).getRemind();
                int freq = data.size() > 1 ? data.get(1).getRemindCycle()
                        : data.get(0).getRemindCycle();
                String targetVer = bean.getVersion();
                String locVer = PhoneUtil.getCurrentAppVersionName(MainApplication.getApp());

                // Type 0 suppresses every prompt even when the server version is newer; a
                // user-started check then reports that the app is current.
                if (!checkNeedUpdte(locVer, targetVer) || type == 0) {//不满足更新条件

                    if (isFromClick) {
                        ToastUtil.showToast("您当前版本已是最新！");
                    }
                    return;

                } else if (isFromClick) {//点击检查

                    // A user-started check never queues a download here; it either reports a
                    // running download or shows the dialog.
                    if (CommonDownloadManager.getInstance().isDownloading(url)) {

                        ToastUtil.showToast("更新中");

                    } else {

                        showUpdateDialog(activity, url, info, type, freq, targetVer, isFromClick);
                    }

                } else {//进入游戏检查

                    // On the automatic check, a type 10 update that is already downloading closes
                    // the activity without showing anything.
                    if (CommonDownloadManager.getInstance().isDownloading(url) && type == 10) {//更新中并且为强制更新,关闭自己


                        activity.finish();

                    } else if (CommonDownloadManager.getInstance().isDownloaded(url)){//已下载 安装

                        // A finished download wins over auto-download, so the dialog offers to
                        // install it.
                        showUpdateDialog(activity, url, info, type, freq, targetVer, isFromClick);

                    }else if (finalAutoDownload && type != 10) {//wifi并且开启自动下载选项：自动下载

                        // Type 10 never auto-downloads, so it always reaches the dialog; the
                        // description is stored first so a later install dialog can show it.
                        writeDescription(info);

                        writeVersion(targetVer);

                        writeUrl(url);

                        autoDownload(url);

                    } else {

                        // Reached only without auto-download; a running download of a non-10 type
                        // shows nothing.
                        if (!CommonDownloadManager.getInstance().isDownloading(url))//在下载就不操作,否则弹出更新对话框

                            showUpdateDialog(activity, url, info, type, freq, targetVer, isFromClick);

                    }
                }


            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Returns false when either string is null or empty, so an unknown local version never
     * triggers an update; otherwise PhoneUtils compares the trimmed target against the local
     * version.
     */
    private static boolean checkNeedUpdte(String locVer, String targetVer) {
        boolean needUpdte = false;
        if (!TextUtils.isEmpty(locVer) && !TextUtils.isEmpty(targetVer)) {
            // 按点分段逐段比较（"2.10.1" 高于 "2.9"）
            needUpdte = PhoneUtils.getApkVersionThanCurrVersion(targetVer.trim(), locVer.trim());
        }
        return needUpdte;
    }

    /**
     * Wi-Fi is checked again at enqueue time, and an id of -1 is not stored in the map.
     */
    private static void autoDownload(String url) {
       if (StatusUtil.isWifi(MainApplication.getApp())){
           long id = CommonDownloadManager.getInstance().enqueue("下载中", url, false);
           if (id != -1){
               sAutoUpdateTasks.put(url, id);
           }
       }
    }

    /**
     * Linear search over the stored ids, each Long unboxed for the comparison; true if any
     * auto-started download has this id.
     */
    public static boolean isAutoTask(long id) {
        boolean contain = false;
        for (Long longId : sAutoUpdateTasks.values()) {
            if (longId == id) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public static void showAutoUpdateDialog(){
        DiaglogWrapperActivity.showWrapperDialog(2);
    }

    /**
     * When the package is already downloaded the button reads install and the description comes
     * from preferences, the text saved when the download was queued, instead of the current
     * remark.
     */
    private static void showUpdateDialog(final Activity activity, final String url, final String info, final int type, final int freq, final String version, final boolean isFromClick) {
        String title = "有新的版本！";
        String description = info;

        //已下载完成则直接安装
        boolean canInstall = checkApkValid(url);

        String update = canInstall ? "安装" : "更新";
        if (canInstall) {
            description = readDescription();
        }
        String cancel = "取消";

        // User-started checks show the same dialog for every type, with a plain cancel.
        if (isFromClick) {
            DialogUtil.showUpdateDialog(activity, title, description, version, update, v -> onClickPositive(canInstall, url, info, version), cancel, v -> onClickNegative(activity, false), false);
        } else {
            switch (type) {
                case 8:
                    DialogUtil.showUpdateDialog(activity, title, description, version, update, v -> onClickPositive(canInstall, url, info, version), cancel, v -> onClickNegative(activity, false), false);
                    break;
                case 9:
                    LogUtil.test("FREQ:" + (System.currentTimeMillis() - readFrqTime()) + "  freq:" + freq);
                    // Shows only after more than freq days since the last button press; for freq 3
                    // that is over 259,200,000 ms.
                    if (System.currentTimeMillis() - readFrqTime() > freq * 24L * 60 * 60 * 1000) {

                        DialogUtil.showUpdateDialog(activity, title, description, version, update, v -> onClickPositive(canInstall, url, info, version), cancel, v -> onClickNegative(activity, false), false);

                    }
                    break;
                case 10:
                    // Both buttons finish the activity for type 10, the positive one after
                    // starting the install or download.
                    cancel = "退出";
                    DialogUtil.showUpdateDialog(activity, title, description, version, update, v -> {onClickPositive(canInstall, url, info, version);
                        activity.finish();
                    }, cancel, v -> onClickNegative(activity, true), false);
                    break;
                default:
                    // Any other type shows the dialog on every automatic check with no interval.
                    DialogUtil.showUpdateDialog(activity, title, description, version, update, v -> onClickPositive(canInstall, url, info, version), cancel, v -> onClickNegative(activity, false), false);

                    break;
            }


        }
    }

    private static boolean checkApkValid(String url) {

       return CommonDownloadManager.getInstance().isDownloaded(url);
    }

    /**
     * Installs the downloaded package, or queues the download with true as the third argument
     * (autoDownload passes false) and stores description and version; this download is not added
     * to the auto-task map. Either way the prompt time resets, restarting the type 9 interval.
     */
    private static void onClickPositive(boolean canInstall, String url, String description, String version) {
        if (canInstall) {
            CommonDownloadManager.getInstance().install(url);
        } else {
            CommonDownloadManager.getInstance().enqueue("下载中", url, true);
            writeDescription(description);
            writeVersion(version);
        }

        writeFrqTime(System.currentTimeMillis());
    }

    private static void onClickNegative(Activity activity, boolean isForce) {
        // Declining also resets the prompt time, so a type 9 update stays quiet for freq more
        // days.
        writeFrqTime(System.currentTimeMillis());
        if (isForce)
            activity.finish();
    }

    private static void writeVersion(String version) {

        // commit writes to storage before returning.
        SharePreferenceUtil.write().putString("key_update_version", version).commit();
    }

    private static void writeDescription(String description) {

        SharePreferenceUtil.write().putString("key_update_description", description).commit();
    }

    private static String readDescription() {

        return SharePreferenceUtil.read().getString("key_update_description", "");
    }

    private static void writeUrl(String url) {

        SharePreferenceUtil.write().putString("key_update_url", url).commit();
    }

    private static void writeFrqTime(long time) {

        SharePreferenceUtil.write().putLong("key_update_freq_time", time).commit();
    }

    private static long readFrqTime() {
        // Defaults to 1 when never written, so the elapsed time is roughly the whole clock value
        // and the first type 9 check always shows the dialog.
        return SharePreferenceUtil.read().getLong("key_update_freq_time", 1);
    }

}
