/*
 * Stores each event locally, then counts the events saved under the same common-data key and
 * uploads the whole group once that count reaches the limit. mUploadingKeys is shared by upload,
 * uploadHistory and post, so one key is never posted twice at the same time. A key enters the set
 * before it is read or posted, and leaves it in post's doFinally or on a read error. Network calls
 * run on the io scheduler. The app list skips local storage and goes straight to the API.
 */
package com.u17173.android.component.tracker.data.network;

import android.text.TextUtils;

import com.evnolin.android.arch.data.Retrofit2Creater;
import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.u17173.android.component.tracker.data.config.TrackerPlatform;
import com.u17173.android.component.tracker.data.logger.TrackerLogger;
import com.u17173.android.component.tracker.data.model.StorageItem;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.TrackerEventGroup;
import com.u17173.android.component.tracker.data.storage.StorageService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 事件上报：每个事件先存入本地，同一组公共数据（同一 key）攒够 mGroupMaxEventSize 个事件就整组上传，
 * 上传成功后删除该组传出的事件；没传出去的组留在本地，由 uploadHistory 补传。
 */
public class UploadService {

    private static final int DEFAULT_GROUP_MAX_EVENT_SIZE = 10;

    private final TrackerApi mApi;
    private final String mUploadUrl;
    private final StorageService mStorageService;
    /**
     * volatile because it can be set on one thread and read inside the filter lambda on another.
     */
    private volatile int mGroupMaxEventSize = DEFAULT_GROUP_MAX_EVENT_SIZE;
    /** 正在上传的组，避免同一组被并发的事件重复上传 */
    private final Set<Long> mUploadingKeys = Collections.synchronizedSet(new HashSet<>());

    public UploadService(TrackerPlatform platform, String uploadUrl, StorageService storageService) {
        // HTTP logging follows the debug flag, which is read only once here, so
        // TrackerLogger.setDebug must run before construction to take effect.
        mApi = new Retrofit2Creater.Builder(platform.getBaseUrl())
                .isLogEnable(TrackerLogger.get().isDebug())
                .build(TrackerApi.class);
        // null becomes an empty string, so the @Url argument is never null.
        mUploadUrl = uploadUrl == null ? "" : uploadUrl;
        mStorageService = storageService;
    }

    public void setGroupMaxEventSize(int maxSize) {
        // Values below 1 are clamped: 0 or -5 both become 1, so every saved event then triggers an
        // upload.
        mGroupMaxEventSize = Math.max(1, maxSize);
    }

    /**
     * 只存到本地，不上传（进程将被杀时用）。
     */
    public void save(TrackerCommon common, TrackerEvent event) {
        // Must run before save, because storage keeps epm while Jackson ignores extraParamsMap.
        prepare(event);
        mStorageService.save(common, event)
                .subscribe(saved -> {
                }, throwable -> TrackerLogger.get().w(throwable));
    }

    /**
     * 存到本地；该组事件数达到上限时整组上传。
     */
    public void upload(TrackerCommon common, TrackerEvent event) {
        prepare(event);
        long key = common.key;
        // With a limit of 10, the ninth save yields a count of 9 and stops at the filter, while
        // the tenth yields 10 and calls uploadGroup. Saves made during that upload give counts of
        // 11 or more, and uploadGroup turns them away while the key is in flight.
        mStorageService.save(common, event)
                .flatMap(saved -> mStorageService.queryEventCount(key))
                .filter(count -> count >= mGroupMaxEventSize)
                .subscribe(count -> uploadGroup(key), throwable -> TrackerLogger.get().w(throwable));
    }

    /**
     * 从新到旧逐组上传 key 小于 beforeTime 的本地事件，直到没有或某组上传失败；正在上传的组跳过。
     */
    public void uploadHistory(long beforeTime) {
        mStorageService.readLast(beforeTime)
                .filter(item -> item.group != null)
                .subscribe(item -> {
                    // add fails when the key is already being posted; the walk then moves on to
                    // older groups, using this key as the new bound.
                    if (!mUploadingKeys.add(item.key)) {
                        uploadHistory(item.key);
                        return;
                    }
                    // The next group is read only after this post succeeds, with this key as its
                    // bound; a failed post ends the walk and leaves the remaining groups for a
                    // later call.
                    post(item.key, item.group)
                            .subscribe(ok -> uploadHistory(item.key), throwable -> TrackerLogger.get().w(throwable));
                }, throwable -> TrackerLogger.get().w(throwable));
    }

    /**
     * 应用列表与上次上报成功的相同时不再上报；上报成功后记下新的列表。
     */
    public void uploadAppList(TrackerCommon common, TrackerEvent event) {
        String appList = event.n;
        String lastAppList = mStorageService.queryAppListValue();
        if (appList == null || appList.equals(lastAppList)) {
            return;
        }
        // The group is built in memory and never stored, so a failed upload is only logged and
        // nothing here retries it.
        TrackerEventGroup group = toGroup(common);
        group.events = new ArrayList<>(1);
        group.events.add(event);
        mApi.upload(mUploadUrl, group)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> {
                    body.close();
                    // The stored value changes only after a successful response; the flag tells
                    // storage whether an earlier value existed.
                    mStorageService.saveAppListValue(appList, !TextUtils.isEmpty(lastAppList));
                }, throwable -> TrackerLogger.get().w(throwable));
    }

    private void uploadGroup(long key) {
        if (!mUploadingKeys.add(key)) {
            return;
        }
        // If read fails, post is never subscribed and its doFinally never runs, so the error
        // branch must free the key itself; after a failed post, removing the key a second time
        // does no harm.
        mStorageService.read(key)
                .flatMap(group -> post(key, group))
                .subscribe(ok -> {
                }, throwable -> {
                    mUploadingKeys.remove(key);
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * 上传一组；成功后从本地删除传出的事件（上传期间新存的留下）。无论成败都把 key 移出上传中的集合。
     */
    private Observable<Boolean> post(long key, TrackerEventGroup group) {
        return mApi.upload(mUploadUrl, group)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    body.close();
                    // Deletes only as many events as were sent, so events saved under this key
                    // during the upload stay for the next round.
                    mStorageService.remove(key, group.events.size());
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d("UploadService", "uploaded " + group.events.size() + " events of " + key);
                    }
                    return true;
                })
                .doFinally(() -> mUploadingKeys.remove(key));
    }

    /**
     * extraParamsMap 写成 epm 文本后才能存进本地。
     */
    private void prepare(TrackerEvent event) {
        // An epm that is already set is kept, and a null or empty map leaves epm null.
        if (event.epm == null && event.extraParamsMap != null && !event.extraParamsMap.isEmpty()) {
            try {
                event.epm = MapperUtil.objectMapToString(event.extraParamsMap);
            } catch (Exception e) {
                // If serialization fails, epm stays null and the event is still saved, without its
                // extra parameters.
                TrackerLogger.get().e(e);
            }
        }
    }

    private TrackerEventGroup toGroup(TrackerCommon common) {
        TrackerEventGroup group = new TrackerEventGroup();
        group.app = common.app;
        group.system = common.system;
        group.device = common.device;
        group.net = common.net;
        group.user = common.user;
        group.session = common.session;
        return group;
    }
}
