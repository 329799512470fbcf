// Replacement for afinal's net.tsz.afinal.utils.Utils (the app used a modified afinal fork that no
// registry serves): only the cache directory helper the tree calls.
package net.tsz.afinal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {
    /** The app's external cache directory when storage is mounted, else the internal one, plus uniqueName. */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base.getPath() + File.separator + uniqueName);
    }
}
