// Replacement for the FinalBitmap image loader of the app's modified afinal fork (not served by any
// registry): loads images from a URL into views on worker threads, with a memory cache (a share of
// the heap), a bounded disk cache, and a second store ("disk2") that keeps chosen images until they
// are deleted. Only the members the tree calls.
package net.tsz.afinal.bitmap.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static FinalBitmap sInstance;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<View, String> mPending = new WeakHashMap<>();
    private final Object mPauseLock = new Object();
    private boolean mPaused;
    private String mDiskCachePath;
    private float mMemoryPercent = 0.1f;
    private long mDiskCacheSize = 20 * 1024 * 1024;
    private LruCache<String, Bitmap> mMemory;
    private ExecutorService mExecutor;

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap(context);
        }
        return sInstance;
    }

    public FinalBitmap configDiskCachePath(String path) {
        mDiskCachePath = path;
        return this;
    }

    public FinalBitmap configMemoryCachePercent(float percent) {
        mMemoryPercent = percent;
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        mDiskCacheSize = size;
        return this;
    }

    public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
        return this;
    }

    public synchronized FinalBitmap init() {
        if (mDiskCachePath == null) {
            mDiskCachePath = Utils.getDiskCacheDir(mContext, "afinalCache").getAbsolutePath();
        }
        cacheDir().mkdirs();
        savedDir().mkdirs();
        int size = (int) Math.max(1024 * 1024, Runtime.getRuntime().maxMemory() * mMemoryPercent);
        mMemory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
        }
        return this;
    }

    // ---- display ----

    public void display(View view, String url) {
        load(view, url, null, 0, 0, 0, null, false);
    }

    /** transType names a transformation of the caller's; none is known here, so the image is shown as it is. */
    public void display(View view, String url, int defaultResId, int transType) {
        load(view, url, null, 0, 0, defaultResId, null, false);
    }

    public void display(View view, String url, int defaultResId, Bitmap defaultBitmap, boolean useDiskCache) {
        load(view, url, null, 0, 0, defaultResId, defaultBitmap, false);
    }

    /** size: "WIDTHxHEIGHT" to decode at about that size; anything else loads the full image. */
    public void display(View view, String url, String size, int defaultResId, Bitmap defaultBitmap, boolean useDiskCache) {
        int w = 0;
        int h = 0;
        if (size != null) {
            String[] parts = size.toLowerCase().split("[x*]");
            if (parts.length == 2) {
                try {
                    w = Integer.parseInt(parts[0].trim());
                    h = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    w = h = 0;
                }
            }
        }
        load(view, url, null, w, h, defaultResId, defaultBitmap, false);
    }

    public void display(View view, String url, int width, int height, int defaultResId, Bitmap defaultBitmap, boolean useDiskCache) {
        load(view, url, null, width, height, defaultResId, defaultBitmap, false);
    }

    /** Loads url; when that fails, retryUrl. */
    public void displayRetry(View view, String url, String retryUrl, int defaultResId, Bitmap defaultBitmap, boolean useDiskCache) {
        load(view, url, retryUrl, 0, 0, defaultResId, defaultBitmap, false);
    }

    /** Like display, but neither reads nor fills the memory cache. */
    public void displayIgnoreMemory(View view, String url, int width, int height, int defaultResId, Bitmap defaultBitmap, boolean useDiskCache) {
        load(view, url, null, width, height, defaultResId, defaultBitmap, true);
    }

    /** true holds back loading (e.g. while a list flings); false lets it go on. */
    public void pauseWork(boolean pause) {
        synchronized (mPauseLock) {
            mPaused = pause;
            if (!pause) {
                mPauseLock.notifyAll();
            }
        }
    }

    // ---- caches ----

    /** The image from the disk stores, or null when it is not on disk. */
    public Bitmap getBitmapFromDiskCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ensureInit();
        File f = diskFile(url);
        return f == null ? null : decode(f, 0, 0);
    }

    /** The cached file's bytes (a saved picture keeps its own format, e.g. GIF), or null when it is not on disk. */
    public byte[] getBytesFromDisk(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ensureInit();
        File f = diskFile(url);
        if (f == null) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Keeps the image in the second store until deleteImageFromDisk2 (downloaded when not cached yet). */
    public void saveImageToDisk2(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ensureInit();
        mExecutor.execute(() -> {
            File saved = new File(savedDir(), key(url));
            if (saved.exists()) {
                return;
            }
            File cached = new File(cacheDir(), key(url));
            try {
                if (cached.exists()) {
                    copy(new FileInputStream(cached), saved);
                } else {
                    download(url, saved);
                }
            } catch (IOException e) {
                saved.delete();
            }
        });
    }

    public void deleteImageFromDisk2(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ensureInit();
        new File(savedDir(), key(url)).delete();
    }

    /** Empties the disk cache (the second store stays). */
    public void clearDiskCache() {
        ensureInit();
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    public void resetMemoryCache() {
        ensureInit();
        mMemory.evictAll();
    }

    /** Bytes used by the disk cache. */
    public long getDiskCacheSize() {
        ensureInit();
        long total = 0;
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    total += f.length();
                }
            }
        }
        return total;
    }

    // ---- internals ----

    private void ensureInit() {
        if (mMemory == null) {
            init();
        }
    }

    private File cacheDir() {
        return new File(mDiskCachePath);
    }

    private File savedDir() {
        return new File(mDiskCachePath, "disk2");
    }

    private void load(final View view, final String url, final String retryUrl, final int w, final int h,
                      int defaultResId, Bitmap defaultBitmap, final boolean ignoreMemory) {
        if (view == null) {
            return;
        }
        ensureInit();
        if (TextUtils.isEmpty(url)) {
            setPending(view, null);
            showDefault(view, defaultResId, defaultBitmap);
            return;
        }
        final String memKey = url + "#" + w + "x" + h;
        if (!ignoreMemory) {
            Bitmap hit = mMemory.get(memKey);
            if (hit != null) {
                setPending(view, null);
                show(view, hit);
                return;
            }
        }
        showDefault(view, defaultResId, defaultBitmap);
        setPending(view, memKey);
        mExecutor.execute(() -> {
            waitWhilePaused();
            if (!memKey.equals(pendingFor(view))) {
                return;
            }
            Bitmap bitmap = fetch(url, w, h);
            if (bitmap == null && !TextUtils.isEmpty(retryUrl)) {
                bitmap = fetch(retryUrl, w, h);
            }
            if (bitmap == null) {
                return;
            }
            if (!ignoreMemory) {
                mMemory.put(memKey, bitmap);
            }
            final Bitmap result = bitmap;
            mMain.post(() -> {
                if (memKey.equals(pendingFor(view))) {
                    setPending(view, null);
                    show(view, result);
                }
            });
        });
    }

    private String pendingFor(View view) {
        synchronized (mPending) {
            return mPending.get(view);
        }
    }

    private void setPending(View view, String key) {
        synchronized (mPending) {
            if (key == null) {
                mPending.remove(view);
            } else {
                mPending.put(view, key);
            }
        }
    }

    private void waitWhilePaused() {
        synchronized (mPauseLock) {
            while (mPaused) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** From disk (second store, then cache), else from the network into the cache. */
    private Bitmap fetch(String url, int w, int h) {
        File f = diskFile(url);
        if (f == null) {
            f = new File(cacheDir(), key(url));
            try {
                download(url, f);
            } catch (IOException e) {
                f.delete();
                return null;
            }
            trimDiskCache();
        }
        return decode(f, w, h);
    }

    private File diskFile(String url) {
        String key = key(url);
        File saved = new File(savedDir(), key);
        if (saved.exists()) {
            return saved;
        }
        File cached = new File(cacheDir(), key);
        return cached.exists() ? cached : null;
    }

    private static Bitmap decode(File f, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (w > 0 && h > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
    }

    private static void download(String url, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setInstanceFollowRedirects(true);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // one file per thread: two views asking for one picture at once download it side by side
            File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
            copy(conn.getInputStream(), tmp);
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("cannot store " + target);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream i = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Deletes the oldest cache files while the cache is over its size. */
    private synchronized void trimDiskCache() {
        File[] files = cacheDir().listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mDiskCacheSize) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= mDiskCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private void showDefault(View view, int resId, Bitmap bitmap) {
        if (bitmap != null) {
            show(view, bitmap);
        } else if (resId != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
        }
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    private static String key(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
