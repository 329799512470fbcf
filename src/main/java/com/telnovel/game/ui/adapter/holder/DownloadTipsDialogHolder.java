/*
 * Inflates the mobile-network download prompt and keeps its three action views, so callers can
 * attach click handlers and show the root view in a dialog.
 */
package com.telnovel.game.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telnovel.game.R;

/**
 * 移动网络下载提示框：继续下载 / WiFi下再下载 / 取消。
 */
public class DownloadTipsDialogHolder {

    private final View mRootView;
    private final View mContinueDownload;
    private final View mLazyDownload;
    private final View mCancel;

    public DownloadTipsDialogHolder(Context context) {
        // Null parent, so the root's layout attributes wait until a dialog hosts the view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.views_dialog_download_tips, null);
        mContinueDownload = mRootView.findViewById(R.id.views_download_continue);
        mLazyDownload = mRootView.findViewById(R.id.views_download_lazy);
        mCancel = mRootView.findViewById(R.id.views_download_cancel);
    }

    public View getRootView() {
        return mRootView;
    }

    public View getContinueDownload() {
        return mContinueDownload;
    }

    public View getLazyDownload() {
        return mLazyDownload;
    }

    public View getCancel() {
        return mCancel;
    }
}
