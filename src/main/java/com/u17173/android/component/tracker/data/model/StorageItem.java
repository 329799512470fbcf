package com.u17173.android.component.tracker.data.model;

/**
 * 本地存储中的一组事件及其公共数据的 key；空的 StorageItem（key 为 0、group 为 null）表示没有了。
 */
public class StorageItem {
    public long key;
    public TrackerEventGroup group;

    public StorageItem() {
    }

    public StorageItem(long key, TrackerEventGroup group) {
        this.key = key;
        this.group = group;
    }
}
