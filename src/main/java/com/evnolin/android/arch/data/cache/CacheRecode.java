package com.evnolin.android.arch.data.cache;

/**
 * What SmartCacheManger remembers of one url on one page.
 */
public class CacheRecode {
    /**
     * The last answer given was the cached one.
     */
    public boolean isCacheSource;
    /**
     * The cache was already looked up for this url on this page.
     */
    public boolean isResponded;
}
