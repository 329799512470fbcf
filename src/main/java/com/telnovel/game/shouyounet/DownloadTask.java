/*
 * Downloads one App's APK over HTTP into external storage, shows its progress in a notification
 * and reports each state change to listeners. startDownload checks the URL, records an {id, state,
 * handler} array in the shared MainApplication.appDownlaodList and hands the inner handler to
 * WebService. The handler writes to a .tmp file, renames it to .apk once progress reaches the
 * total, and drops the shared entry on success or failure. The id is derived from the URL, so
 * separate DownloadTask objects for the same app find the same shared entry. Listeners sit in one
 * static list shared by every instance, so each event goes to all registered listeners no matter
 * which task raised it.
 */
package com.telnovel.game.shouyounet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter.AppDownloadType;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.WebService;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;

import java.io.File;
import java.util.ArrayList;

public class DownloadTask {
    
    public interface DownloadListener {
        void onDownloadSuccess(App app);
        void onDownloadFail(App app);
        void onDownloadCancel(App app);
        void onRefresh(App app);
    }
    
    /**
     * Created by the first constructor call, so registering listeners and the on* broadcast
     * methods rely on at least one DownloadTask having been constructed.
     */
    private static ArrayList<DownloadListener> listeners;
    
    private App mApp;
    
    private int mId;
    
    private Context mContext;
    
    public DownloadTask(Context context, App app) {
        mContext = context;
        mApp = app;
        // Absolute value of the URL's hashCode, used both as the key in appDownlaodList and as the
        // notification id; app.getUrl() must not be null here.
        mId = Math.abs(app.getUrl().hashCode());
        if(listeners == null) {
            listeners = new ArrayList<DownloadListener>();
        }
    }
    
    public int getId() {
        return mId;
    }
    
    /**
     * 开始下载
     */
    public void startDownload() {
        if (mApp != null) {
            // An empty URL, one not starting with http, or one not ending in .apk (case ignored)
            // resets the app to DOWNLOAD and reports failure without touching the shared list.
            if (!checkUrl(mApp.getUrl())) {
                mApp.setDownloadState(AppDownloadType.DOWNLOAD);
                onDownloadFail();
            } else {
                // The same handler object is stored in the shared entry below, so cancelDownload
                // and isDownloading can reach it later through the id.
                DownloadHttpResponseHandler responseHandler = new NotificationDownloadHandler(getTmpFile());
                // Entry layout read elsewhere by index: [0] the boxed Integer id, [1] the download
                // state, [2] the handler.
                Object[] downloadObj = new Object[] {mId, AppDownloadType.DOWNLOADING, responseHandler};
                MainApplication.appDownlaodList.add(downloadObj);
                //设置成下载状态
                mApp.setStopState(true);
                mApp.setDownloadState(AppDownloadType.DOWNLOADING);
                // Listeners refresh before the request starts, so the DOWNLOADING state shows at
                // once.
                onDownloadRefresh();
                WebService.requestGet(mApp.getUrl(), responseHandler);
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if(mApp != null) {
            Object[] obj = getGlobalDownload();
            if (obj != null) {
                mApp.setStopState(false);
                try {
                    // Only an entry still marked DOWNLOADING has its handler stopped; the entry is
                    // removed either way, and removeData also refreshes listeners.
                    if (obj[1] == AppDownloadType.DOWNLOADING) {
                        ((DownloadHttpResponseHandler) obj[2]).stopDownload(false);
                    }
                    removeData();
                    //下载取消
                    mApp.setCancelDownloadApp(true);
                    mApp.setDownloadState(AppDownloadType.DOWNLOAD);
                } catch(Exception e) {
                    // Any exception while stopping or removing is reported to listeners as a
                    // failure.
                    onDownloadFail();
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 安装应用
     */
    public void installApk() {
        // getSuccessFile is null only when there is no app; otherwise the .apk path is handed to
        // the system package installer, and FLAG_ACTIVITY_NEW_TASK lets mContext start it even
        // when it is not an Activity.
        File file = getSuccessFile();
        if (file != null) {
            Intent intent = new Intent();   
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            intent.setAction(Intent.ACTION_VIEW);   
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
            mContext.startActivity(intent);
        }
    }
    
    /**
     * 获取临时下载文件
     * @return
     */
    public File getTmpFile() {
        return mApp == null? null:getFile(mApp.getName() + ".tmp");
    }
    
    /**
     * 获取下载完成后的downloadfile
     * @return
     */
    public File getSuccessFile() {
        return mApp == null? null:getFile(mApp.getName() + ".apk");
    }
    
    /**
     * 注册新的监听
     * @param listener
     */
    public void registDownloadListener(DownloadListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }
    
    /**
     * 将一个监听取消掉
     * @param listener
     */
    public void unregistDownloadListener(DownloadListener listener) {
        if(listener != null) {
            listeners.remove(listener);
        }
    }
    
    /**
     * 正在下载
     * @return
     */
    public boolean isDownloading() {
        boolean downloading = false;
        Object[] obj = getGlobalDownload();
        // True only when a shared entry for this id exists and is marked DOWNLOADING; in that case
        // stopDownload(true) is also called on the stored handler before returning.
        if(obj != null && obj[1] == AppDownloadType.DOWNLOADING) {
            ((DownloadHttpResponseHandler) obj[2]).stopDownload(true);
            downloading = true;
        }
        return downloading;
    }

    /**
     * 获取全局下载
     * @return
     */
    public Object[] getGlobalDownload() {
        // Linear scan for the first entry whose boxed id equals mId; returns null when the list is
        // null, empty or holds no match.
        if(MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() != 0) 
        {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] os = MainApplication.appDownlaodList.get(i);
                if(os[0].equals(mId)) {
                    return os;
                }
            }
        }
        return null;
    }
    
    /**
     * 获得相应的路径
     * @param fileName
     * @return
     */
    private File getFile(String fileName) {
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        // Every file goes into one fixed folder under the external storage root; '/' and the
        // platform separator become '_', so a name like a/b maps to a_b.tmp rather than a
        // subfolder.
        String path = DIR + fileName.replace('/', '_').replace(File.separatorChar, '_');
        File _file = new File(path);
        // Creates the folder on first use so later writes and renames have a parent directory.
        if (!_file.getParentFile().exists()) {
            _file.getParentFile().mkdirs();
        }
        return _file;
    }
    
    private boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith(".apk"))
            return true;
        return false;
    }
    
    /**
     * 移除下载
     */
    private void removeData() {
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(mId)) {
                    // Removes only the first matching entry and stops; listeners are refreshed
                    // afterwards even when nothing matched.
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
        onDownloadRefresh();
    }
    
    public void onDownloadRefresh() {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRefresh(mApp);
        }
    }
    
    public void onDownloadSuccess() {
        // Each listener gets the specific event and then onRefresh, in that order, before the next
        // listener is called; the fail and cancel broadcasts below follow the same pattern.
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadSuccess(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }
    
    public void onDownloadFail() {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadFail(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }
    
    public void onDownloadCancel() {
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadCancel(mApp);
            listeners.get(i).onRefresh(mApp);
        }
    }
    
    /**
     * 下载回调，更新通知栏并通知监听
     */
    class NotificationDownloadHandler extends DownloadHttpResponseHandler {
        
        /**
         * Last reported sizes, reused by onFailure for its notification; they hold 1 and 0 until
         * the first progress update.
         */
        long CtotalSize = 1;
        
        long CcurrentSize = 0;

        public NotificationDownloadHandler(File localfile) {
            super(localfile);
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            TestUtils.logI("文件下载成功");
            // The rename and success notification already happen in onProgressUpdate when the
            // sizes match; here only the shared entry is dropped.
            removeData();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
            // Reset to DOWNLOAD before notifying, so listeners refreshing the UI see a state that
            // can be started again.
            mApp.setDownloadState(AppDownloadType.DOWNLOAD);
            if (mApp.isCancelDownloadApp()) {
                UIHelper.cancelNotification(mContext,mId);
                mApp.setCancelDownloadApp(false);
                onDownloadCancel();
            } else {// 下载失败
                UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载失败", "",
                        R.drawable.notification_download_icon, mId, CtotalSize, CcurrentSize, null,true);
                // The cancel flag is cleared on both paths, so a later failure is not taken for a
                // cancel.
                mApp.setCancelDownloadApp(false);
                onDownloadFail();
            }
            removeData();
        }

        @Override
        public void onProgressUpdate(long totalSize, long currentSize) {
            
            CtotalSize = totalSize;
            
            CcurrentSize = currentSize;
            //重命名临时文件
            if(totalSize == currentSize) {
                File newFile = getSuccessFile();
                File tmpFile = getTmpFile();
                if(tmpFile.exists()) {
                    tmpFile.renameTo(newFile);
                    UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载成功", "",
                            R.drawable.notification_download_icon, mId, CtotalSize, CcurrentSize, newFile,true);
                    mApp.setDownloadState(AppDownloadType.INSTALL);
                    onDownloadSuccess();
                } else {//没有找到文件
                    // A finished transfer with no .tmp file on disk is treated as a failure.
                    mApp.setDownloadState(AppDownloadType.DOWNLOAD);
                    onDownloadFail();
                }
            } else {//下载中...
                UIHelper.showNotificationAppDownload(mContext, mApp.getName(), "下载中", "",
                        R.drawable.notification_download_icon, mId, CtotalSize, CcurrentSize, null,true);
            }
        }
    }
}
