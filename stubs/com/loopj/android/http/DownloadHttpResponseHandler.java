// Replacement for the app's patched copy of loopj's DownloadHttpResponseHandler (never published;
// written against android-async-http 1.4.4, which is on the class path).
// Streams the response body into the given file, reports progress as onProgressUpdate(total, current)
// on the handler's thread (the last call has current == total), and can be stopped:
// stopDownload(false) aborts the transfer with onFailure("终止下载"), stopDownload(true) lets it run.
// With an OldCallBack set, results go to it instead of this handler's own callbacks.
package com.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadHttpResponseHandler extends AsyncHttpResponseHandler {
    private static final String STOPPED = "终止下载";
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final File mFile;
    private volatile boolean mDownloading = true;
    private volatile OldCallBack mOldCallBack;

    /** Receives the results of a download started by an earlier screen. */
    public interface OldCallBack {
        void onSuccess(int statusCode, String content);

        void onFailure(Throwable error, String content);

        void onProgressUpdate(long totalSize, long currentSize);
    }

    public DownloadHttpResponseHandler(File file) {
        mFile = file;
    }

    public void setmOldCallBack(OldCallBack oldCallBack) {
        mOldCallBack = oldCallBack;
    }

    /** true: the download may (go on) run; false: stop it. */
    public void stopDownload(boolean downloading) {
        mDownloading = downloading;
    }

    public void onProgressUpdate(long totalSize, long currentSize) {
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        int code = status.getStatusCode();
        Header[] headers = response.getAllHeaders();
        if (code >= 300) {
            sendFailureMessage(code, headers, null, new HttpResponseException(code, status.getReasonPhrase()));
            return;
        }
        HttpEntity entity = response.getEntity();
        try {
            if (!mDownloading) {
                throw new IOException(STOPPED);
            }
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = entity == null ? 0 : entity.getContentLength();
            long current = 0;
            long lastReport = 0;
            try (InputStream in = entity == null ? null : entity.getContent();
                 OutputStream out = new FileOutputStream(mFile)) {
                if (in != null) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (!mDownloading || Thread.currentThread().isInterrupted()) {
                            throw new IOException(STOPPED);
                        }
                        out.write(buf, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (current != total && now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            sendProgress(total > 0 ? total : current + 1, current);
                        }
                    }
                }
            }
            if (total > 0 && current != total) {
                throw new IOException("incomplete download: " + current + "/" + total);
            }
            sendProgress(current, current);
        } catch (IOException e) {
            sendFailureMessage(code, headers, null, e);
            return;
        }
        sendSuccessMessage(code, headers, null);
    }

    private void sendProgress(final long total, final long current) {
        postRunnable(() -> {
            OldCallBack old = mOldCallBack;
            if (old != null) {
                old.onProgressUpdate(total, current);
            } else {
                onProgressUpdate(total, current);
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        OldCallBack old = mOldCallBack;
        if (old != null) {
            old.onSuccess(statusCode, "");
        } else {
            super.onSuccess(statusCode, headers, new byte[0]);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        OldCallBack old = mOldCallBack;
        String content = error.getMessage();
        if (old != null) {
            old.onFailure(error, content);
        } else {
            onFailure(error, content);
        }
    }
}
