/*
 * Wraps okserver's DownloadManager for the React Native layer, with tasks keyed by app package
 * name. JavaScript calls start, pause or remove tasks, and results come back as device events.
 * Most are PROGRESS_DOWNLOAD_TASK maps whose integer state this code sets to 1 when added, 2 while
 * downloading, 3 when paused, 4 when finished, 5 on failure and 0 after removal. Events go out
 * only once the static reactContext has been set, which AppManagerModule does in its constructor.
 * A finished download of at least 100 KB is passed to AppPackageManager for installation.
 */
package com.telnovel.game.module.appmanager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.telnovel.game.bean.AppInfo;
import com.telnovel.game.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class AppDownloadManager {
    private static final String TAG = "AppDownloadManager";
    private static final String PROGRESS_DOWNLOAD_TASK = "PROGRESS_DOWNLOAD_TASK";
    private static final String PAUSE_All_DOWNLOAD_TASK = "PAUSE_All_DOWNLOAD_TASK";

    private static final String UPDATE_DOWNLOAD_TASKS = "UPDATE_DOWNLOAD_TASKS";
    /**
     * Assigned by AppManagerModule; until then every event from this class is dropped without
     * notice.
     */
    public static ReactContext reactContext;
    private static AppDownloadManager appDownloadManager;
    private DownloadManager downloadManager;


    /**
     * Created lazily on the first call and kept in the static field afterwards.
     */
    public static AppDownloadManager getInstance() {
        if (appDownloadManager == null) {
            appDownloadManager = new AppDownloadManager();
        }
        return appDownloadManager;
    }

    private AppDownloadManager() {
        // Every task operation below goes through the manager taken from okserver's
        // DownloadService.
        downloadManager = DownloadService.getDownloadManager();
    }

    /**
     * Emits through RCTDeviceEventEmitter, so JavaScript subscribes by event name.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        if (reactContext != null) {
            LogUtil.d("AppDownloadManager", eventName);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    private void sendEventArray(String eventName, @Nullable WritableArray params) {
        if (reactContext != null) {
            LogUtil.d("AppDownloadManager", eventName);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * Indexes apps by package name; when two entries share a name, the later one wins.
     */
    private Map<String, AppInfo> listToMap(List<AppInfo> list) {
        Map<String, AppInfo> map = new HashMap<>();
        for (AppInfo app : list) {
            map.put(app.getPackageName(), app);
        }
        return map;
    }

    /**
     * Numeric download figures are turned into strings with + "", so JavaScript gets text it must
     * parse; only state stays an int. The task key is published as packageName because tasks are
     * registered and looked up by package name.
     */
    WritableMap downloadInfoToWritablemap(DownloadInfo downloadInfo) {
        WritableMap map = Arguments.createMap();
        map.putString("packageName", downloadInfo.getTaskKey());
        map.putString("url", downloadInfo.getUrl());
        map.putString("fileName", downloadInfo.getFileName());
        map.putInt("state", downloadInfo.getState());
        map.putString("progress", downloadInfo.getProgress() + "");
        map.putString("totalLength", downloadInfo.getTotalLength() + "");
        map.putString("networkSpeed", downloadInfo.getNetworkSpeed() + "");
        map.putString("downloadLength", downloadInfo.getDownloadLength() + "");
        return map;
    }


    /**
     * 获取所有的下载任务
     */
    public WritableArray updateAllDownloadTask() {
        // Copies the task list so the loop works on a snapshot.
        List<DownloadInfo> list = new ArrayList<>(downloadManager.getAllTask());
        WritableArray writableArray = new WritableNativeArray();
        LogUtil.d(TAG,String.valueOf(list.size()));
        for (DownloadInfo downloadInfo : list) {
            // A state of 0 is rewritten to 3 on the stored DownloadInfo itself, so such tasks are
            // listed with the paused value and keep it afterwards.
            if (downloadInfo.getState() == 0) {
                downloadInfo.setState(3);
            }
            WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
            writableArray.pushMap(writableMap);
        }
        return writableArray;
    }

    /**
     * 删除指定的下载任务
     */
    public void removeDownloadTasks(ReadableArray array) {
        // Each element must be a map with a packageName; unlike removeDownloadTask, no event is
        // sent.
        for (int i = 0; i < array.size(); i++) {
            ReadableMap packageInfo = array.getMap(i);
            String packageName = packageInfo.getString("packageName");
            downloadManager.removeTask(packageName, true);
        }
    }


    /**
     * 开始所有的下载任务
     */
    public void startAllDownloadTask() {
        List<DownloadInfo> list = downloadManager.getAllTask();
        for (DownloadInfo downloadInfo : list) {
            // Only tasks in states 0, 3 or 5 are re-added, with their stored request and listener,
            // so their events still reach the listener they were created with; tasks in 1, 2 or 4
            // are left alone.
            if (downloadInfo.getState() == 0 ||
                    downloadInfo.getState() == 3 ||
                    downloadInfo.getState() == 5) {
                downloadManager.addTask(downloadInfo.getTaskKey(), downloadInfo.getRequest(), downloadInfo.getListener());
            }
        }
    }

    /**
     * 暂停所有的下载任务
     */
    public void pauseAllDownloadTask() {
        downloadManager.pauseAllTask();
        LogUtil.d(TAG, "pauseAllDownloadTask");
        // The Handler binds to the calling thread's looper, so the caller needs one; the empty
        // PAUSE_All_DOWNLOAD_TASK event follows 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WritableMap writableMap = Arguments.createMap();
                sendEvent(PAUSE_All_DOWNLOAD_TASK, writableMap);
            }
        }, 800);
    }

    /**
     * 开始下载一个应用
     */
    public void startDownloadTask(final ReadableMap app) {

        final String packageName = app.getString("packageName");
        String url = app.getString("download");
        String fileName = app.getString("fileName");
        final WritableMap resultMap = Arguments.createMap();
        // A null or empty download address creates no task and reports state 5 at once, with only
        // packageName filled in.
        if (TextUtils.isEmpty(url)) {
            resultMap.putString("packageName", packageName);
            resultMap.putInt("state", 5);
            sendEvent(PROGRESS_DOWNLOAD_TASK, resultMap);
            return;
        }
        GetRequest request = OkGo.get(url);


        // One-element array so the anonymous listener can update the time of its last progress
        // event.
        final long[] lastTime = {0};


        downloadManager.addTask(fileName, packageName, request, new DownloadListener() {

            @Override
            public void onAdd(DownloadInfo downloadInfo) {
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
                writableMap.putInt("state", 1);
                sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // Limits progress events to one per second per task: if the last event was at 5000
                // ms, a callback at 5600 ms is dropped and one at 6100 ms is sent. The first
                // callback always passes because lastTime starts at 0.
                if (System.currentTimeMillis() - lastTime[0] < 1000) {
                    return;
                }
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
                writableMap.putInt("state", 2);
                sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
                lastTime[0] = System.currentTimeMillis();
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
                // Anything under 1024 * 100 = 102400 bytes counts as a failed download and is
                // reported as state 5 with errorCode 1, and no install is attempted.
                if (downloadInfo.getTotalLength() < 1024 * 100) {
                    writableMap.putInt("state", 5);
                    writableMap.putInt("errorCode", 1);
                    sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
                } else {
                    writableMap.putInt("state", 4);
                    sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
                    // Folder and file name are joined directly, so the folder value has to end
                    // with a separator.
                    String savePath = DownloadManager.getInstance().getTargetFolder() + downloadInfo.getFileName();
                    AppPackageManager.getInstance().installApp(savePath);
                }

            }

            @Override
            public void onRemove(DownloadInfo downloadInfo) {
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
                writableMap.putInt("state", 0);
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                // errorMsg and the exception are not passed on; JavaScript sees only state 5.
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);
                writableMap.putInt("state", 5);
                sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
            }
        });
    }

    /**
     * 删除并停止当前下载
     */
    public void removeDownloadTask(ReadableMap app) {
        String packageName = app.getString("packageName");
        // Reports state 0 right away, without waiting for okserver's onRemove callback.
        downloadManager.removeTask(packageName, true);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("packageName", packageName);
        writableMap.putInt("state", 0);
        sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
    }

    /**
     * 暂停下载任务
     *
     * @param app 传递过来的参数
     */
    public void pauseDownloadTask(final ReadableMap app) {
        String packageName = app.getString("packageName");
        // After 800 ms the task's info is read again and sent with state 3 written over whatever
        // state it holds; if the task no longer exists, nothing is sent.
        downloadManager.pauseTask(packageName);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String packageName = app.getString("packageName");
                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(packageName);
                if (downloadInfo == null) {
                    return;
                }
                WritableMap writableMap = downloadInfoToWritablemap(downloadInfo);

                writableMap.putInt("state", 3);
                sendEvent(PROGRESS_DOWNLOAD_TASK, writableMap);
            }
        }, 800);
    }
}
