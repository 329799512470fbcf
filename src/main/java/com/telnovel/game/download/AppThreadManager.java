/*
 * Schedules AppThreads so that at most three run at once; further tasks wait in waitTaskList in
 * arrival order. When a running thread calls completeTask, it is removed and scheduleNextTask
 * starts the oldest waiting thread. taskCount counts added tasks and drives a Timer that posts
 * event 10008 each second while the count is above zero. Tasks are keyed by package name, and
 * addTask refuses a package already in either list. The instance is kept in a MainApplication
 * static field, and its public methods synchronize on it.
 */
package com.telnovel.game.download;

import android.app.Application;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.manager.EventManager;
import com.telnovel.game.util.LogUtil;
import com.mozillaonline.providers.DownloadManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AppThreadManager {

    private static final String TAG = "AppThreadManager:";
    /**
     * Compared against runningTaskList size, not taskCount.
     */
    private final int MAX_TASK_COUNT = 3; // 最大并发量
    /**
     * Incremented once per added task and decremented on cancel, on stopping a waiting task and on
     * completion; reduceTaskCount keeps it from going below zero.
     */
    private int taskCount = 0; // 并发计数

    private List<AppThread> runningTaskList; // 正在运行的列表
    private List<AppThread> waitTaskList; // 正在排队的列表

    private Timer timer = null;

    private AppThreadManager() {
        runningTaskList = new Vector<>();
        waitTaskList = new Vector<>();
    }

    /**
     * Lazily creates the instance and stores it in MainApplication, so callers share the same
     * lists, counter and timer.
     */
    public static AppThreadManager getInstance() {
        if (MainApplication.sAppThreadManager == null) {
            MainApplication.sAppThreadManager = new AppThreadManager();
        }
        return MainApplication.sAppThreadManager;
    }

    // 添加任务
    public synchronized void addTask(AppBean bean) {
        // A duplicate package is only logged; the count and both lists stay unchanged.
        if (isTaskExist(bean)) {
            LogUtil.download(TAG + bean.getPackageName() + "is exist");
        } else {
            addTaskCount(); // 添加任务，计数加1

            AppThread thread = new AppThread(bean);
            // For example, with three threads running, a fourth goes to waitTaskList and gets
            // state 64 through waitDownload.
            if (runningTaskList.size() < MAX_TASK_COUNT) {
                runningTaskList.add(thread);
                thread.startDownload();
            } else {
                waitTaskList.add(thread);
                thread.waitDownload();
            }
        }
    }

    // 对外的取消任务方法
    public synchronized void cancelTask(AppBean bean) {
        AppThread thread = getRunningTask(bean.getPackageName());
        if (thread != null) {
            // The running thread stays in runningTaskList here; only completeTask removes it from
            // that list.
            thread.cancelDownload();
            reduceTaskCount(); // 下载线程在运行时，取消任务，计数减1
        } else {
            thread = getWaitTask(bean.getPackageName());
            if (thread != null) {
                thread.cancelDownload();
                waitTaskList.remove(thread);
                reduceTaskCount(); // 下载线程在等待时，取消任务，计数减1
            } else {
                // A bean in neither list still has its provider task removed and its state reset.
                forceCancel(bean);
            }
        }
    }

    // 对外的停止任务方法
    public synchronized void stopTask(AppBean bean) {
        AppThread thread = getRunningTask(bean.getPackageName());
        if (thread != null) {
            // The thread stays in runningTaskList and goes on polling; it ends itself when a poll
            // sees the paused status.
            thread.stopDownload();
        } else {
            thread = getWaitTask(bean.getPackageName());
            if (thread != null) {
                // A waiting thread was never started, so it is stopped, dropped from the queue and
                // no longer counted.
                thread.stopDownload();
                waitTaskList.remove(thread);
                reduceTaskCount();
            }
        }
    }

    // 下载线程结束时由AppThread调用
    public synchronized void completeTask(AppBean bean) {
        AppThread thread = getRunningTask(bean.getPackageName());
        // Only a thread found in runningTaskList is removed, counted down and replaced; event
        // 10006 is posted either way.
        if (thread != null) {
            runningTaskList.remove(thread);
            reduceTaskCount(); // 下载线程成功结束或者失败时，线程序列中对应任务取消，计数减1
            scheduleNextTask(); // 安排下一个任务执行
        }
        EventManager.getInstance().postMessage(10006);
    }

    // 从正在执行的列表中根据包名获取对应thread
    private AppThread getRunningTask(String packageName) {
        for (AppThread thread : runningTaskList) {
            if (packageName.equals(thread.getAppBean().getPackageName())) {
                return thread;
            }
        }
        return null;
    }

    // 从等待任务的列表中根据包名获取对应thread
    private AppThread getWaitTask(String packageName) {
        for (AppThread thread : waitTaskList) {
            if (packageName.equals(thread.getAppBean().getPackageName())) {
                return thread;
            }
        }
        return null;
    }

    // 强制取消任务，不在当前列表中的AppBean，没有downloadManager添加
    private void forceCancel(AppBean bean) {
        // No AppThread exists for this bean, so a separate DownloadManager is built; the count is
        // not changed.
        Application app = MainApplication.getApp();
        DownloadManager manager = new DownloadManager(app.getContentResolver(), app.getPackageName());

        manager.remove(bean.getDownloadId());
        bean.setAddTime(0L);
        bean.setDownloadedSize(0L);
        if (bean.getNeedUpdate()) { // 如果有新版本，状态设置为更新
            bean.setDownloadState(32);
        } else {
            bean.setDownloadState(0);
        }

        AppManager.getInstance().put(bean);
        EventManager.getInstance().postMessage(10006);
    }

    private boolean isTaskExist(AppBean bean) {
        boolean result = true;
        AppThread thread = getRunningTask(bean.getPackageName());
        if (thread == null) {
            thread = getWaitTask(bean.getPackageName());
            if (thread == null) {
                result = false;
            }
        }
        return result;
    }

    // 安排下一个任务执行
    private synchronized void scheduleNextTask() {
        if (waitTaskList.size() > 0) {
            // Removes index 0, the oldest waiting thread, giving first-in first-out order.
            AppThread thread = waitTaskList.remove(0);
            runningTaskList.add(thread);
            thread.startDownload();
        }
    }

    // 计数相关方法在1和0的交界做计时器处理
    private synchronized void addTaskCount() {
        ++taskCount;
        if (taskCount > 0) {
            if (timer == null) {
                // Created only when none exists; the first progress message comes after one second
                // and then repeats every second.
                timer = new Timer();
                timer.schedule(new ProgressTimerTask(), 1000, 1000);
            }
        }
    }

    // 计数相关方法在1和0的交界做计时器处理
    private synchronized void reduceTaskCount() {
        if (taskCount > 0) {
            --taskCount;
        }
        if (taskCount == 0) {
            if (timer != null) {
                // A cancelled Timer cannot schedule again, so it is set to null and addTaskCount
                // builds a new one later.
                timer.cancel();
                timer = null;
            }
        }
    }

    // 进度定时器，每秒发送一次消息刷新进度
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            EventManager.getInstance().postMessage(10008);
        }
    }
}
