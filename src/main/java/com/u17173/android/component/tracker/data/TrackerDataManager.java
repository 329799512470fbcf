package com.u17173.android.component.tracker.data;

import android.app.Application;

import com.u17173.android.component.tracker.data.config.TrackerPlatform;
import com.u17173.android.component.tracker.data.network.UploadService;
import com.u17173.android.component.tracker.data.storage.StorageServiceImpl;

/**
 * 统一管理埋点的数据：本地存储与上传。
 */
public class TrackerDataManager {

    /**
     * Set by init; each init replaces it, like SmartTracker.init.
     */
    private static volatile TrackerDataManager sDataManager;

    private UploadService mUploadService;

    private TrackerDataManager(UploadService uploadService) {
        mUploadService = uploadService;
    }

    /**
     * uploadUrl may be a full address or a path under the platform's base URL; empty means the base URL itself.
     */
    public static void init(Application application, TrackerPlatform platform, String uploadUrl) {
        StorageServiceImpl storageService = new StorageServiceImpl(application);
        sDataManager = new TrackerDataManager(new UploadService(platform, uploadUrl, storageService));
    }

    public static TrackerDataManager getInstance() {
        return sDataManager;
    }

    public UploadService getUploadService() {
        return mUploadService;
    }
}
