package com.telnovel.game.shouyougame.task;

import com.zenlanor.fz.syframework.task.ATaskMark;

/**
 * 我的报告的请求标记
 */
public class MyReportTaskMark extends ATaskMark {
}
