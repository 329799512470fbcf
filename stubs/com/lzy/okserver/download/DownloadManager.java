// Replacement for okserver 1.x (com.lzy.net:okserver, not served by any registry): runs download
// tasks (up to three at a time) with OkHttp into the target folder, keyed by task key; a paused
// or failed task continues from the bytes already in its file. Tasks are kept while the process
// lives. Callbacks go to each task's DownloadListener on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private static DownloadManager sInstance;

    private final Map<String, DownloadInfo> mTasks = new LinkedHashMap<>();
    private final Map<String, Future<?>> mRunning = new LinkedHashMap<>();
    private final Map<String, Call> mCalls = new LinkedHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mTargetFolder;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    private DownloadManager() {
        mTargetFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "download" + File.separator;
        new File(mTargetFolder).mkdirs();
    }

    /** The folder files are saved in, ending with a separator. */
    public String getTargetFolder() {
        return mTargetFolder;
    }

    public synchronized List<DownloadInfo> getAllTask() {
        return Collections.unmodifiableList(new ArrayList<>(mTasks.values()));
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return mTasks.get(taskKey);
    }

    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        addTask(null, taskKey, request, listener);
    }

    /** Adds the task, or starts an existing one again (a running or waiting task is left as it is). */
    public synchronized void addTask(String fileName, String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = mTasks.get(taskKey);
        boolean added = info == null;
        if (added) {
            info = new DownloadInfo(taskKey);
            mTasks.put(taskKey, info);
        }
        if (request != null) {
            info.setRequest(request);
        }
        if (listener != null) {
            info.setListener(listener);
        }
        if (info.getFileName() == null) {
            if (fileName == null || fileName.isEmpty()) {
                String url = info.getUrl();
                fileName = url == null ? taskKey : url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
                if (fileName.isEmpty()) {
                    fileName = taskKey;
                }
            }
            info.setFileName(fileName);
            info.setTargetPath(mTargetFolder + fileName);
        }
        if (added) {
            final DownloadInfo added0 = info;
            post(added0, l -> l.onAdd(added0));
        }
        int state = info.getState();
        if (state == DownloadInfo.WAITING || state == DownloadInfo.DOWNLOADING) {
            return;
        }
        if (state == DownloadInfo.FINISH) {
            info.setDownloadLength(0);
        }
        info.setState(DownloadInfo.WAITING);
        final DownloadInfo task = info;
        mRunning.put(taskKey, mExecutor.submit(() -> run(task)));
    }

    public synchronized void pauseTask(String taskKey) {
        DownloadInfo info = mTasks.get(taskKey);
        if (info == null) {
            return;
        }
        if (info.getState() == DownloadInfo.WAITING || info.getState() == DownloadInfo.DOWNLOADING) {
            info.setState(DownloadInfo.PAUSE);
            stop(taskKey);
        }
    }

    public synchronized void pauseAllTask() {
        for (String key : new ArrayList<>(mTasks.keySet())) {
            pauseTask(key);
        }
    }

    public synchronized void removeTask(String taskKey, boolean deleteFile) {
        final DownloadInfo info = mTasks.remove(taskKey);
        if (info == null) {
            return;
        }
        info.setState(DownloadInfo.NONE);
        stop(taskKey);
        if (deleteFile && info.getTargetPath() != null) {
            new File(info.getTargetPath()).delete();
        }
        post(info, l -> l.onRemove(info));
    }

    private void stop(String taskKey) {
        Call call = mCalls.remove(taskKey);
        if (call != null) {
            call.cancel();
        }
        Future<?> f = mRunning.remove(taskKey);
        if (f != null) {
            f.cancel(false);
        }
    }

    private boolean stillWanted(DownloadInfo info) {
        synchronized (this) {
            return mTasks.get(info.getTaskKey()) == info && info.getState() == DownloadInfo.DOWNLOADING;
        }
    }

    private void run(final DownloadInfo info) {
        Call call;
        File file = new File(info.getTargetPath());
        long start;
        synchronized (this) {
            if (mTasks.get(info.getTaskKey()) != info || info.getState() != DownloadInfo.WAITING) {
                return;
            }
            info.setState(DownloadInfo.DOWNLOADING);
            start = file.exists() && info.getDownloadLength() > 0 && file.length() == info.getDownloadLength()
                    ? info.getDownloadLength() : 0;
            Map<String, String> extra = new LinkedHashMap<>();
            if (start > 0) {
                extra.put("Range", "bytes=" + start + "-");
            }
            call = OkGo.getOkHttpClient().newCall(info.getRequest().generateRequest(extra));
            mCalls.put(info.getTaskKey(), call);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = start > 0 && response.code() == 206;
            long done = append ? start : 0;
            long length = body.contentLength();
            info.setTotalLength(length < 0 ? -1 : done + length);
            info.setDownloadLength(done);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long lastTime = System.currentTimeMillis();
            long lastBytes = done;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (!stillWanted(info)) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    info.setDownloadLength(done);
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 300) {
                        info.setNetworkSpeed((done - lastBytes) * 1000 / (now - lastTime));
                        lastTime = now;
                        lastBytes = done;
                        post(info, l -> l.onProgress(info));
                    }
                }
            }
            if (info.getTotalLength() < 0) {
                info.setTotalLength(done);
            }
            synchronized (this) {
                if (!stillWanted(info)) {
                    return;
                }
                info.setState(DownloadInfo.FINISH);
                info.setNetworkSpeed(0);
                mCalls.remove(info.getTaskKey());
                mRunning.remove(info.getTaskKey());
            }
            post(info, l -> l.onProgress(info));
            post(info, l -> l.onFinish(info));
        } catch (final IOException e) {
            synchronized (this) {
                if (!stillWanted(info)) {
                    return; // paused or removed
                }
                info.setState(DownloadInfo.ERROR);
                info.setNetworkSpeed(0);
                mCalls.remove(info.getTaskKey());
                mRunning.remove(info.getTaskKey());
            }
            post(info, l -> l.onError(info, e.getMessage(), e));
        }
    }

    private interface Callback {
        void call(DownloadListener listener);
    }

    private void post(final DownloadInfo info, final Callback callback) {
        mMain.post(() -> {
            DownloadListener l = info.getListener();
            if (l != null) {
                callback.call(l);
            }
        });
    }
}
