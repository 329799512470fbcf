/*
 * Keeps Retrofit response bodies as JSON on disk, keyed by the MD5 of the request URL, and replays
 * them to an observer. A singleton must be created with one of the init methods before getInstance
 * is used. Beside the disk cache it keeps in-memory records per page, keyed by activity class
 * name. They note whether a URL was already answered from disk on that page and whether the last
 * value delivered came from cache. A page's records are dropped when its activity is destroyed,
 * through the callbacks from getCacheLifecycle.
 */
package com.evnolin.android.arch.data.cache;

import android.app.Activity;

import com.evnolin.android.arch.base.app.Smart;
import com.evnolin.android.arch.base.event.SmartActivityLifecycle;
import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Sink;
import okio.Source;

import retrofit2.Call;
import retrofit2.Response;

public class SmartCacheManger {

    /**
     * Each disk entry holds a single value, the JSON text, at index 0.
     */
    private static final int ENTRY_MODEL = 0;
    private static final int ENTRY_COUNT = 1;
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, used by the one-argument init.
     */
    private static final int DEFAULT_MAX_SIZE = 50 * 1024 * 1024;

    private static volatile SmartCacheManger sCacheManager;
    private DiskLruCache mDiskLruCache;
    /**
     * Outer key is the activity class name; inner key is the MD5 hex of the request URL.
     */
    private Map<String, Map<String, CacheRecode>> mCacheRecodeMap;
    private int mCacheVersion;
    private int mCacheMaxSize;
    private CacheChecker mCacheChecker;

    /**
     * Double-checked creation: once an instance exists, later calls return it and ignore their
     * arguments.
     */
    public static SmartCacheManger init(int cacheVersion, int cacheMaxSize, File directory) {
        if (sCacheManager == null) {
            synchronized (SmartCacheManger.class) {
                if (sCacheManager == null) {
                    sCacheManager = new SmartCacheManger(cacheVersion, cacheMaxSize, directory);
                }
            }
        }
        return sCacheManager;
    }

    /**
     * 使用默认缓存目录和默认大小初始化
     */
    public static SmartCacheManger init(int cacheVersion) {
        if (sCacheManager == null) {
            synchronized (SmartCacheManger.class) {
                if (sCacheManager == null) {
                    File smartCacheDirectory = new File(Smart.getApp().getExternalCacheDir(), "smart-cache");
                    if (!smartCacheDirectory.exists()) {
                        smartCacheDirectory.mkdirs();
                    }
                    sCacheManager = new SmartCacheManger(cacheVersion, DEFAULT_MAX_SIZE, smartCacheDirectory);

                }
            }
        }
        return sCacheManager;
    }

    /**
     * Throws IllegalArgumentException until one of the init methods has run.
     */
    public static SmartCacheManger getInstance() {
        if (sCacheManager == null) {
            throw new IllegalArgumentException("You must init SmartCacheManger");
        }
        return sCacheManager;
    }

    private SmartCacheManger(int version, int maxCacheSize, File cacheDirectory) {
        mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, cacheDirectory, version, ENTRY_COUNT, maxCacheSize);
        mCacheRecodeMap = new HashMap<>();
        // Kept so cleanCache can rebuild the cache with the same version, entry count and size
        // limit.
        mCacheVersion = version;
        mCacheMaxSize = maxCacheSize;
    }

    /**
     * 如果本地有缓存就立刻响应
     *
     * @param call     一次请求
     * @param observer 观察者
     */
    public boolean respondCacheIfExit(Call call, Observer observer) {
        // Records belong to whichever activity is resumed when this runs, so the call must happen
        // while that page is in front.
        Map<String, CacheRecode> cacheRecodeMap = getPageCacheMap();

        String key = key(call.request().url());
        // Only the first request for a URL on a page is answered from disk. A second call for the
        // same URL on the same page clears isCacheSource and returns false.
        if (isRespondedCache(cacheRecodeMap, key)) {
            cacheRecodeMap.get(key).isCacheSource = false;
            return false;
        }

        CacheRecode cache;

        if (cacheRecodeMap.containsKey(key)) {
            cache = cacheRecodeMap.get(key);
        } else {
            cache = new CacheRecode();
            cacheRecodeMap.put(key, cache);
        }

        boolean hasCache = false;
        try {
            // A null snapshot means nothing is stored under this key, so nothing is emitted and
            // false is returned.
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                String str = readString(snapshot.getSource(ENTRY_MODEL));
                try {
                    // Reaches into the Retrofit call's private serviceMethod and invokes its
                    // toResponse, so the stored JSON is converted into the same body type as a
                    // live response.
                    Field serviceMethod = call.getClass().getDeclaredField("serviceMethod");
                    serviceMethod.setAccessible(true);
                    Object serviceMethodValue = serviceMethod.get(call);
                    Method toResponse = serviceMethodValue.getClass().getDeclaredMethod("toResponse", ResponseBody.class);
                    toResponse.setAccessible(true);
                    Object body = toResponse.invoke(serviceMethodValue, RealResponseBody.create(null, str));
                    Response success = Response.success(body);
                    hasCache = true;
                    cache.isCacheSource = true;
                    // The cached value goes straight to the observer as a successful Response, on
                    // the calling thread.
                    observer.onNext(success);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even when nothing was found or conversion failed, so this page does not read the
        // disk again for this URL until its records are cleaned.
        cache.isResponded = true;
        return hasCache;
    }

    public void saveCache(Request request, Response response) {
        if (response.body() == null) {
            return;
        }
        // With no checker set, every non-null body is stored.
        if (mCacheChecker != null && !mCacheChecker.check(response.body())) {
            return;
        }
        String key = key(request.url());
        try {
            // The body is serialized now but written to disk one second later on RxJava's timer
            // scheduler, off the calling thread.
            String json = MapperUtil.objectMapToString(response.body());
            Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                DiskLruCache.Editor edit = mDiskLruCache.edit(key);
                // A null editor means the entry can't be edited right now, and this write is
                // skipped.
                if (edit != null) {
                    writeString(json, edit.newSink(ENTRY_MODEL));
                    edit.commit();
                }
            }, Throwable::printStackTrace);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private String key(HttpUrl url) {
        return key(url.toString());
    }

    private String key(String keyString) {
        // Any URL string becomes 32 lowercase hex digits, a form DiskLruCache accepts as a key.
        return ByteString.encodeUtf8(keyString).md5().hex();
    }

    private void writeString(String value, Sink sink) throws IOException {
        BufferedSink bufferedSink;
        try {
            bufferedSink = Okio.buffer(sink);
            bufferedSink = bufferedSink.write(value.getBytes());
            bufferedSink.flush();
            bufferedSink.close();
        } catch (IOException e) {
            throw e;
        } finally {
            sink.close();
        }

    }

    private String readString(Source source) throws IOException {
        String str;
        BufferedSource in;
        try {
            in = Okio.buffer(source);
            str = Okio.buffer(source).readString(Charset.forName("UTF-8"));
            in.close();
        } catch (IOException e) {
            throw e;
        } finally {
            source.close();
        }
        return str;
    }

    private boolean isRespondedCache(Map<String, CacheRecode> cacheRecodeMap, String url) {
        return cacheRecodeMap.containsKey(url) && cacheRecodeMap.get(url).isResponded;
    }

    private Map<String, CacheRecode> getPageCacheMap() {
        String pageKey = Smart.getApp().getCurrentResumedActivity().getClass().getName();
        Map<String, CacheRecode> pageCacheRecode;
        if (mCacheRecodeMap.get(pageKey) == null) {
            pageCacheRecode = new HashMap<>();
            mCacheRecodeMap.put(pageKey, pageCacheRecode);
        } else {
            pageCacheRecode = mCacheRecodeMap.get(pageKey);
        }
        return pageCacheRecode;
    }

    public SmartActivityLifecycle getCacheLifecycle() {
        // The callbacks do nothing until the caller registers them with the application.
        return new SmartActivityLifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                cleanCacheRecode(activity);
            }
        };
    }

    public void cleanCacheRecode(Activity activity) {
        mCacheRecodeMap.remove(getPageKey(activity));
    }

    /**
     * Read-and-clear: returns true once after a cache reply for this URL on this page, then false
     * until another cache reply sets the flag again. The key comes from the raw string, so it must
     * equal the request's HttpUrl.toString to find the record.
     */
    public boolean isCacheSourceAndUpdate(Activity activity, String url) {
        String pageKey = getPageKey(activity);
        Map<String, CacheRecode> pageCacheRecode = mCacheRecodeMap.get(pageKey);
        if (pageCacheRecode != null) {
            CacheRecode cacheRecode = pageCacheRecode.get(key(url));
            if (cacheRecode != null) {
                boolean isCacheSource = cacheRecode.isCacheSource;
                cacheRecode.isCacheSource = false;
                return isCacheSource;
            }
        }
        return false;
    }

    public void cleanCache() {
        // Deletes on an IO thread, then rebuilds an empty cache in the same directory on the main
        // thread; until then the field still points at the deleted cache.
        Observable.just(mDiskLruCache).subscribeOn(Schedulers.io()).doOnNext(DiskLruCache::delete)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(diskLruCache -> {
                    mDiskLruCache = DiskLruCache.create(FileSystem.SYSTEM, diskLruCache.getDirectory(), mCacheVersion, ENTRY_COUNT, mCacheMaxSize);
                }, Throwable::printStackTrace);
    }

    private String getPageKey(Activity activity) {
        return activity.getClass().getName();
    }

    public void setCacheChecker(CacheChecker cacheChecker) {
        this.mCacheChecker = cacheChecker;
    }
}
