/*
 * Decides whether a response body may be written to the disk cache.
 */
package com.evnolin.android.arch.data.cache;

public interface CacheChecker {
    boolean check(Object body);
}
