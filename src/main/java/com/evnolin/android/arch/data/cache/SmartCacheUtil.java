/*
 * Reads the SmartCache annotation of a service method and decides, from its condition, whether a
 * request's response should be cached.
 */
package com.evnolin.android.arch.data.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.annotation.Annotation;

import okhttp3.HttpUrl;

public class SmartCacheUtil {

    @Nullable
    public static SmartCache getSmartCache(Annotation[] annotations) {
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof SmartCache) {
                    return (SmartCache) annotation;
                }
            }
        }
        return null;
    }

    public static boolean needCache(Annotation[] annotations, HttpUrl url) {
        SmartCache smartCache = getSmartCache(annotations);
        if (smartCache != null) {
            // An empty condition caches every URL; otherwise it is a substring test, so page=1
            // matches /list?page=1 but not /list?page=2.
            if (TextUtils.isEmpty(smartCache.condition())) {
                return true;
            } else {
                if (url.url().toString().contains(smartCache.condition())) {
                    return true;
                }
            }
        }
        return false;
    }
}
