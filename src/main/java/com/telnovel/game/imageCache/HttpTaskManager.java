/*
 * Lazily creates one process-wide holder of a three-thread pool; submit queues work there, so at
 * most three image tasks run at once while the rest wait.
 */
package com.telnovel.game.imageCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存的后台任务线程池(进程内唯一)。
 */
public class HttpTaskManager {

	private static HttpTaskManager sInstance;
	private final ExecutorService mPool = Executors.newFixedThreadPool(3);

	private HttpTaskManager() {
	}

	public static synchronized HttpTaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new HttpTaskManager();
		}
		return sInstance;
	}

	public void submit(Runnable task) {
		mPool.submit(task);
	}
}
