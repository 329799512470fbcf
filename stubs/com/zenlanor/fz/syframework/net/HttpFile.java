// Stand-in for the SYFramework of com.zenlanor (not served by any registry): downloads one URL to
// a file over HttpURLConnection, resuming a partial file, with progress, stop and cancel.
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpFile {

    private final Context context;
    private String url;
    private String savePath;
    private int connectTimeout = 15000;
    private int dataTimeout = 60000;
    private OnProgressListener progressListener;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private volatile boolean stopped;
    private volatile boolean cancelled;
    private File file;
    private Response response;
    private Exception error;

    public HttpFile(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A file path, or a folder (existing, or ending in "/") that gets the URL's file name. */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** Read timeout in milliseconds. */
    public void setGetDataTimeout(int ms) {
        this.dataTimeout = ms;
    }

    public void setConnectTimeout(int ms) {
        this.connectTimeout = ms;
    }

    public void setRequestHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /** Downloads (blocking); true when the whole file is saved. */
    public boolean send() {
        stopped = false;
        error = null;
        try {
            file = targetFile();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(dataTimeout);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = conn.getResponseCode();
                if (code == 416) {
                    // the file is complete already
                    response = new Response(url, code, null, System.currentTimeMillis(), false);
                    response.setFile(file);
                    return !cancelled;
                }
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    have = 0;
                }
                long length = conn.getContentLength();
                long total = length < 0 ? -1 : have + length;
                response = new Response(url, code, null, System.currentTimeMillis(), false);
                response.setFile(file);
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                InputStream in = conn.getInputStream();
                try {
                    out.setLength(have);
                    out.seek(have);
                    byte[] buf = new byte[16384];
                    long done = have;
                    long lastReport = 0;
                    int n;
                    while (!stopped && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (progressListener != null && now - lastReport >= 200) {
                            lastReport = now;
                            progressListener.onProgress(response, done, total < 0 ? done : total);
                        }
                    }
                    if (stopped) {
                        return false;
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(response, done, total < 0 ? done : total);
                    }
                    return total < 0 || done == total;
                } finally {
                    in.close();
                    out.close();
                }
            } finally {
                conn.disconnect();
                if (cancelled && file != null) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            error = e;
            return false;
        }
    }

    private File targetFile() {
        File f = new File(savePath);
        if (f.isDirectory() || savePath.endsWith("/")) {
            String name = Uri.parse(url).getLastPathSegment();
            f = new File(f, name == null || name.length() == 0 ? "download.tmp" : name);
        }
        return f;
    }

    /** Stops and deletes what was saved. */
    public void cancel() {
        cancelled = true;
        stopped = true;
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public boolean getCancel() {
        return cancelled;
    }

    /** Stops and keeps the part saved so far (a later send resumes it). */
    public void stop() {
        stopped = true;
    }

    public File getFile() {
        return file;
    }

    public Response getResponse() {
        return response;
    }

    /** Why the last send failed (null after a success or a stop). */
    public Exception getError() {
        return error;
    }
}
