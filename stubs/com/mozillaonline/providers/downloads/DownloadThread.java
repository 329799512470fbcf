// Replacement for the mozillaonline download provider's transfer thread (an Apache-2.0 port of the
// AOSP download provider; not published to any registry): runs one download over HTTP into its
// file, writing status and progress into its DownloadProvider row. A paused download resumes with
// an HTTP Range request from the bytes already in its file.
package com.mozillaonline.providers.downloads;

import android.content.ContentValues;
import android.net.Uri;

import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final DownloadProvider mProvider;
    private final long mId;
    private final Thread mPrevious;
    private volatile boolean mCancelled;

    DownloadThread(DownloadProvider provider, long id, Thread previous) {
        super("download-" + id);
        mProvider = provider;
        mId = id;
        mPrevious = previous;
    }

    void cancel() {
        mCancelled = true;
    }

    boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public void run() {
        try {
            if (mPrevious != null) {
                if (mPrevious instanceof DownloadThread) {
                    ((DownloadThread) mPrevious).cancel();
                }
                mPrevious.join();
            }
            transfer();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            mProvider.threadDone(mId, this);
        }
    }

    private void transfer() {
        ContentValues row = mProvider.readRow(mId);
        if (row == null || row.getAsInteger(DownloadProvider.COLUMN_CONTROL) != DownloadProvider.CONTROL_RUN
                || row.getAsInteger(DownloadManager.COLUMN_STATUS) != DownloadManager.STATUS_PENDING) {
            return;
        }
        String path = row.getAsString(DownloadManager.COLUMN_LOCAL_FILENAME);
        long done = row.getAsLong(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        File file = path == null ? null : new File(path);
        boolean resume = file != null && done > 0 && file.length() == done;
        if (!resume) {
            done = 0;
            if (file == null) {
                file = chooseFile(row);
            }
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            fail(DownloadManager.ERROR_FILE_ERROR);
            return;
        }

        ContentValues running = new ContentValues();
        running.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING);
        running.put(DownloadManager.COLUMN_LOCAL_FILENAME, file.getAbsolutePath());
        running.put(DownloadManager.COLUMN_LOCAL_URI, Uri.fromFile(file).toString());
        running.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
        if (!mProvider.writeRow(mId, running, true)) {
            return;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(row.getAsString(DownloadManager.COLUMN_URI)).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            String headers = row.getAsString(DownloadProvider.COLUMN_HEADERS);
            if (headers != null) {
                for (String line : headers.split("\n")) {
                    int colon = line.indexOf(": ");
                    if (colon > 0) {
                        conn.addRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
            }
            // A resumed request sends only this Range header, while the library's download thread
            // also sends If-Match with the stored ETag.
            if (resume) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL && resume) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
                done = 0;
            } else {
                fail(code >= 400 && code < 600 ? code : DownloadManager.ERROR_UNHANDLED_HTTP_CODE);
                return;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            ContentValues start = new ContentValues();
            start.put(DownloadManager.COLUMN_TOTAL_SIZE_BYTES, total);
            start.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
            if (row.getAsString(DownloadManager.COLUMN_MEDIA_TYPE) == null && conn.getContentType() != null) {
                start.put(DownloadManager.COLUMN_MEDIA_TYPE, conn.getContentType());
            }
            if (!mProvider.writeRow(mId, start, true)) {
                return;
            }

            long lastWrite = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (mCancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastWrite >= PROGRESS_INTERVAL_MS) {
                        lastWrite = now;
                        out.flush();
                        ContentValues progress = new ContentValues();
                        progress.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
                        if (!mProvider.writeRow(mId, progress, false)) {
                            return; // paused or removed
                        }
                    }
                }
            }
            if (mCancelled) {
                return;
            }
            if (total >= 0 && done != total) {
                fail(DownloadManager.ERROR_HTTP_DATA_ERROR);
                return;
            }
            ContentValues success = new ContentValues();
            success.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_SUCCESSFUL);
            success.put(DownloadManager.COLUMN_REASON, 0);
            success.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
            success.put(DownloadManager.COLUMN_TOTAL_SIZE_BYTES, done);
            mProvider.writeRow(mId, success, true);
        } catch (IOException e) {
            // Any IOException fails the download at once in this stub, whereas the library's
            // thread retries after a delay or waits for the network before it gives up.
            if (!mCancelled) {
                ContentValues progress = new ContentValues();
                progress.put(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, done);
                mProvider.writeRow(mId, progress, false);
                fail(file.exists() || done == 0 ? DownloadManager.ERROR_HTTP_DATA_ERROR : DownloadManager.ERROR_FILE_ERROR);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int reason) {
        ContentValues v = new ContentValues();
        v.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_FAILED);
        v.put(DownloadManager.COLUMN_REASON, reason);
        mProvider.writeRow(mId, v, true);
    }

    /** The destination file: the requested file, or a new file in the requested (or default) directory. */
    private File chooseFile(ContentValues row) {
        String hint = row.getAsString(DownloadProvider.COLUMN_DESTINATION);
        File dir = null;
        String name = null;
        if (hint != null) {
            String hintPath = Uri.parse(hint).getPath();
            if (hintPath != null) {
                File f = new File(hintPath);
                if (hintPath.endsWith("/") || f.isDirectory()) {
                    dir = f;
                } else {
                    return f;
                }
            }
        }
        if (dir == null) {
            dir = mProvider.defaultDirectory();
        }
        // The file name comes only from the URL's last path segment, picked before any request is
        // made, while the library's thread also uses the response's Content-Disposition and
        // Content-Location headers.
        String last = Uri.parse(row.getAsString(DownloadManager.COLUMN_URI)).getLastPathSegment();
        name = last == null || last.trim().isEmpty() ? "downloadfile" : last.replaceAll("[/\\\\:*?\"<>|]", "_");
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + ext);
        }
        return file;
    }
}
