/*
 * Lazily created singleton that hands out request marks shared across the app.
 */
package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;

/**
 * 全局共用的请求标记
 */
public class TaskMarkTool {

	private static TaskMarkTool instance;

	/**
	 * The same MTaskMark object is returned on every call, so all callers share one mark for the
	 * local app list.
	 */
	private final ATaskMark appTaskMark = new MTaskMark();

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TaskMarkTool getInstance() {
		if (instance == null) {
			instance = new TaskMarkTool();
		}
		return instance;
	}

	/** 本地应用列表（更新检查）的请求标记 */
	public ATaskMark getAppTaskMark() {
		return appTaskMark;
	}
}
