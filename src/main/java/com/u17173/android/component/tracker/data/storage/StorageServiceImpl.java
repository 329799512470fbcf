/*
 * Wraps DbHelper in RxJava so storage work runs on the io scheduler. Each Observable method starts
 * from Observable.just and does its database work in doOnNext or map, so nothing runs until
 * subscription. remove subscribes itself; the app list methods call DbHelper directly on the
 * caller's thread.
 */
package com.u17173.android.component.tracker.data.storage;

import android.app.Application;

import com.u17173.android.component.tracker.data.logger.TrackerLogger;
import com.u17173.android.component.tracker.data.model.StorageItem;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.TrackerEventGroup;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class StorageServiceImpl implements StorageService {

    private Application mApplication;
    private DbHelper mDbHelper;

    public StorageServiceImpl(Application application) {
        mApplication = application;
        mDbHelper = new DbHelper(mApplication);
    }

    @Override
    public Observable<Boolean> save(TrackerCommon common, TrackerEvent event) {
        // The common row is stored before the event so the event's key already has its shared
        // data; because DbHelper logs and swallows errors, this emits true even when a write
        // failed.
        return Observable.just(common.key)
                .subscribeOn(Schedulers.io())
                .doOnNext(key -> mDbHelper.insertIfNotExit(common))
                .doOnNext(key -> mDbHelper.insert(key, event))
                .map(key -> true);
    }

    @Override
    public Observable<TrackerEventGroup> read(long key) {
        return Observable.just(key)
                .subscribeOn(Schedulers.io())
                .map(k -> mDbHelper.queryGroup(k));
    }

    @Override
    public Observable<StorageItem> readLast(long key) {
        return Observable.just(key)
                .subscribeOn(Schedulers.io())
                .map(k -> {
                    // Uses the outer key, which equals k; an empty StorageItem stands in for null
                    // because map cannot emit null.
                    StorageItem item = mDbHelper.queryLastGroup(key);
                    if (item == null) {
                        item = new StorageItem();
                    }
                    return item;
                });
    }

    @Override
    public void remove(long key, int count) {
        Observable.just(key)
                .subscribeOn(Schedulers.io())
                .doOnNext(k -> mDbHelper.delete(k, count))
                .subscribe(k -> {}, e -> TrackerLogger.get().w(e));
    }

    @Override
    public Observable<Integer> queryEventCount(long key) {
        return Observable.just(key)
                .subscribeOn(Schedulers.io())
                .map(k -> mDbHelper.queryEventCount(k));
    }

    @Override
    public String queryAppListValue() {
        return mDbHelper.queryAppListValue();
    }

    @Override
    public void saveAppListValue(String value, boolean hasValue) {
        if (hasValue) {
            mDbHelper.updateAppListValue(value);
        } else {
            mDbHelper.insertAppListValue(value);
        }
    }
}
