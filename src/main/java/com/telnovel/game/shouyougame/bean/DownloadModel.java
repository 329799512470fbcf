/*
 * A download-history entry that adds no fields or parsing to AppModel.
 */
package com.telnovel.game.shouyougame.bean;

/**
 * 下载历史中的一条记录（下载管理“历史”分组里的应用）
 */
public class DownloadModel extends AppModel {

	private static final long serialVersionUID = 1L;
}
