/*
 * Chooses what a tap on an app does from its locally stored state: enqueue when the app is unknown
 * or in state 0, launch for 32, install for 8, and a "downloading" toast for any other state. A
 * null bean or an empty package name gives the game-not-exist toast.
 */
package com.telnovel.game.download;

import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.util.ToastUtil;

public class DownloadClickHelper {

    private static DownloadClickHelper INSTANCE = new DownloadClickHelper();

    public static DownloadClickHelper getInstance() {
        return INSTANCE;
    }

    public void handleClick(AppBean appBean) {
        if (appBean != null && !TextUtils.isEmpty(appBean.getPackageName())) {
            // The decision follows AppManager's stored copy, not the passed bean; enqueue gets the
            // passed bean, while launch and install use the stored one.
            AppBean local = AppManager.getInstance().get(appBean.getPackageName());
            if (local == null || local.getDownloadState() == 0) {
                AppDownloadManager.getInstance().enqueue(appBean);
            } else {
                if (local.getDownloadState() == 32) {
                    AppDownloadManager.getInstance().launch(local.getPackageName());
                } else if (local.getDownloadState() == 8) {
                    AppDownloadManager.getInstance().install(local);
                } else {
                    ToastUtil.showToast("下载中");
                }
            }
        } else {
            ToastUtil.showToast(R.string.game_not_exist);
        }
    }
}
