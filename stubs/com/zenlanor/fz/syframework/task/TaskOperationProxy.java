// Stand-in for the SYFramework of com.zenlanor (not served by any registry): runs an Ajax off the
// main thread for a task mark. Unless the Ajax ignores the cache, a stored answer is delivered
// first (status 4); then the server's answer is parsed, stored when the Ajax asks for it, and
// delivered with status 0, or the failure with status 2 and the mark's error code.
package com.zenlanor.fz.syframework.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskOperationProxy {

    private static final String TAG = "TaskOperationProxy";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Ajax ajax;
    private final ATaskMark mark;
    private volatile IResultReceiver receiver;
    private volatile boolean finished;

    public TaskOperationProxy(Context context, Ajax ajax, ATaskMark mark, IResultReceiver receiver) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.ajax = ajax;
        this.mark = mark;
        this.receiver = receiver;
    }

    /** null: the result is no longer delivered (the task still runs). */
    public void setResultReceiver(IResultReceiver receiver) {
        this.receiver = receiver;
    }

    public ATaskMark getTaskMark() {
        return mark;
    }

    /** true once the final answer (or failure) has been delivered. */
    public boolean isFinished() {
        return finished;
    }

    public void send() {
        mark.setTaskStatus(ATaskMark.STATUS_RUNNING);
        mark.setErrorCode(ATaskMark.ERROR_NONE);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                work();
            }
        });
    }

    private void work() {
        File cacheFile = cacheFile(context, ajax.getCacheKey());
        if (!ajax.isIgnoreCache() && cacheFile.isFile()) {
            try {
                Response cached = new Response(ajax.getUrl(), 200, readFile(cacheFile), cacheFile.lastModified(), true);
                post(ATaskMark.STATUS_CACHE, ATaskMark.ERROR_NONE, ajax.parse(cached), cached, null);
            } catch (Exception e) {
                Logger.e(TAG, e);
                cacheFile.delete();
            }
        }
        Response response = null;
        try {
            response = ajax.execute();
            Object result = ajax.parse(response);
            if (ajax.isDownLoadCache()) {
                writeFile(cacheFile, response.getBytes());
            }
            post(ATaskMark.STATUS_OK, ATaskMark.ERROR_NONE, result, response, null);
        } catch (Ajax.AjaxException e) {
            int error = e.failure == Ajax.AjaxException.FAIL_HTTP ? ATaskMark.ERROR_HTTP
                    : e.failure == Ajax.AjaxException.FAIL_NETWORK ? ATaskMark.ERROR_NETWORK : ATaskMark.ERROR_DATA;
            post(ATaskMark.STATUS_ERROR, error, null, response, e);
        } catch (RuntimeException e) {
            Logger.e(TAG, e);
            post(ATaskMark.STATUS_ERROR, ATaskMark.ERROR_DATA, null, response, e);
        }
    }

    private void post(final int status, final int error, final Object result, final Response response, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (status != ATaskMark.STATUS_CACHE) {
                    finished = true;
                    ajax.deliver(response, result, e);
                }
                mark.setTaskStatus(status);
                mark.setErrorCode(error);
                IResultReceiver r = receiver;
                if (r != null) {
                    r.receiveResult(mark, result, response, e);
                }
            }
        });
    }

    /** Where the stored answers live. */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "syframework_http");
    }

    private static File cacheFile(Context context, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(key.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return new File(getCacheDir(context), sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void writeFile(File f, byte[] data) {
        try {
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }
}
