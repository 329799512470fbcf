package com.evnolin.android.component.common.util.file;

import android.content.Context;

import java.io.File;

public class CacheFile {
    /**
     * The external cache directory, or the internal one when there is no external storage.
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
