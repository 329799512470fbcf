/*
 * Shows one of two buttons for the app described by SystemProperty.showEntryProperty: an entry
 * button when its package is installed, a download button when it is not. Entry launches that
 * package through PageCtrl. Download submits an AppModel task to the framework unless a task for
 * the package is already queued, downloading or done. A handler registered with the framework in
 * onCreate, and removed in onDestroy, refreshes the buttons on each message; onResume refreshes
 * them as well.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;

/* 秀场入口详情
 * */
public class ShowActivity extends Activity implements View.OnClickListener{
    private CyouSYFramework mSyFramework;
    private Button entryButton;
    private Button downloadButton;
    private DownloadMsgHandler mDownloadMsgHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_entry);
        entryButton = (Button)findViewById(R.id.show_entry);
        entryButton.setOnClickListener(this);
        downloadButton = (Button)findViewById(R.id.show_download);
        downloadButton.setOnClickListener(this);
        // The application context must be an SYFrameworkApplication whose framework is a
        // CyouSYFramework, or these casts throw ClassCastException.
        mSyFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext()).getSYFramework();
        // Created on the main thread, so the no-argument Handler binds to the main looper and its
        // messages are handled where views may be changed.
        mDownloadMsgHandler = new DownloadMsgHandler();
        mSyFramework.registerHandler(mDownloadMsgHandler);
        updateButtonStatus();
    }

    public void updateButtonStatus() {
        // A null result means the package is not installed, so only the download button is shown.
        PackageInfo showInfo = mSyFramework.getAppCacheManager().getLocalPackageInfo(ShowActivity.this, SystemProperty.showEntryProperty.packageName, true);
        if (showInfo == null) {
            downloadButton.setVisibility(View.VISIBLE);
            entryButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            entryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_entry :
                PageCtrl.start2App(getApplicationContext(), SystemProperty.showEntryProperty.packageName);
                break;
                case R.id.show_download:
                    downLoad();
                    break;
            default:
                break;
        }
    }

    /**
     * Needs both a package URL and a package name. Size is optional, but a non-numeric size throws
     * and the method ends with a failure message.
     */
    public void downLoad(){
        try{
            String appSize = SystemProperty.showEntryProperty.size;
            String packageName = SystemProperty.showEntryProperty.packageName;
            String packageUrl = SystemProperty.showEntryProperty.packageUrl;
            String iconUrl = SystemProperty.showEntryProperty.imageUrl;
            String appName = SystemProperty.showEntryProperty.appName;
            // Both URL and package name are required; without either, no task is created.
            if (TextUtils.isEmpty(packageUrl) || TextUtils.isEmpty(packageName)) {
                UIHelper.toast(getApplicationContext(), "下载地址为空");
                return;
            }

            // 生产下载对象，开始下载任务
            AppModel appModel = new AppModel();
            appModel.setDownloadPostion("秀场入口下载");
            if (!TextUtils.isEmpty(appSize)) {
                appModel.setSize(Long.parseLong(appSize));
            }

            if (!TextUtils.isEmpty(packageName)) {
                // If a task for the package exists, states 0 and 4 report it as queued, 2 as
                // downloading and 8 as done, and the method returns; any other state falls through
                // and a new task is submitted.
                AppModel downloadingModel = mSyFramework.getAppCacheManager().getDownloadByPackageName(packageName);
                if (downloadingModel != null) {
                    switch (downloadingModel.getDownloadState()) {
                        case 0:
                        case 4:
                            UIHelper.toast(getApplicationContext(), "已添加任务至下载队列");
                            return;
                        case 2:
                            UIHelper.toast(getApplicationContext(), "任务正在下载中…");
                            return;
                        case 8:
                            UIHelper.toast(getApplicationContext(), "已下载");
                            return;
                        default:
                            break;
                    }
                }

            }

            appModel.setPackageName(packageName);
            appModel.setPackageUrl(packageUrl);
            appModel.setPic(iconUrl);
            appModel.setGameName(appName);
            // Hands the filled model to the framework, which takes over the download.
            mSyFramework.handleAcceptDownloadTask(appModel);

        }catch (Exception e){
            UIHelper.toast(getApplicationContext(), "下载失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButtonStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerHandler in onCreate so the framework stops sending messages to this
        // activity.
        mSyFramework.unregisterHandler(mDownloadMsgHandler);
    }

    private class DownloadMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips refreshing views once the activity is finishing.
            if (!isFinishing()) {
                updateButtonStatus();
            }
        }
    }
}
