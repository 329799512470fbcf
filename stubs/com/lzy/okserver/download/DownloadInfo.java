// Replacement for okserver 1.x (com.lzy.net:okserver, not served by any registry): the state of one
// download task. States: NONE 0, WAITING 1, DOWNLOADING 2, PAUSE 3, FINISH 4, ERROR 5.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

public class DownloadInfo {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final String taskKey;
    private String fileName;
    private String targetPath;
    private volatile int state = NONE;
    private volatile long totalLength;
    private volatile long downloadLength;
    private volatile long networkSpeed;
    private BaseRequest request;
    private DownloadListener listener;

    DownloadInfo(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return request == null ? null : request.getUrl();
    }

    public String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Share done, 0..1. */
    public float getProgress() {
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /** Bytes per second. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public BaseRequest getRequest() {
        return request;
    }

    void setRequest(BaseRequest request) {
        this.request = request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
