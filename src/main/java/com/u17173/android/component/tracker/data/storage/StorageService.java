/*
 * Storage contract used by UploadService: saving, reading and counting return Observables, while
 * removal and the app-list value calls are synchronous. readLast signals that nothing is left by
 * emitting an empty StorageItem rather than completing without items.
 */
package com.u17173.android.component.tracker.data.storage;

import com.u17173.android.component.tracker.data.model.StorageItem;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.TrackerEventGroup;

import io.reactivex.Observable;

/**
 * 事件的本地存储：事件按公共数据的 key 分组保存，上传成功后删除该 key 最早存入的、已上传的那些事件，事件删完才删公共数据；另存一份上次上报的应用列表。
 */
public interface StorageService {

    Observable<Boolean> save(TrackerCommon common, TrackerEvent event);

    Observable<TrackerEventGroup> read(long key);

    /** key 小于给定值的一组；没有时发出空的 StorageItem */
    Observable<StorageItem> readLast(long key);

    /**
     * count is the number of events that were uploaded under key.
     */
    void remove(long key, int count);

    Observable<Integer> queryEventCount(long key);

    String queryAppListValue();

    void saveAppListValue(String value, boolean hasValue);
}
