/*
 * Shared keys and codes for the download flow: intent extra names read by GameDownloadService,
 * integer status values stored on app models, and message codes grouped by hundreds (1001–1015
 * download and install events, 1101–1103 initial lists, 1201 view refresh, 1301 network change).
 * Several status names share one value: STATUS_INSTALL and STATUS_INSTALLING are both 32, and five
 * names are 0. A stored status alone therefore cannot tell those states apart.
 */
package com.telnovel.game.shouyougame.download;

/**
 * 下载常量
 *
 */
public interface DownloadConstant {

	public static final int DOWNLOAD_NONE_ID = -1;

	public static final String DOWNLOAD_ID = "download_id";

    /**
     * Extra values are read with getStringExtra, so senders must put them as Strings; an extra of
     * another type reads back as null.
     */
    public static final String DOWNLOAD_URL = "download_url";

    public static final String DOWNLOAD_POSITION = "download_position";

	// 等待下载
	public static final int STATUS_WAIT = 0;
	// 正在下载
	public static final int STATUS_DOWNLOADING = 2;
	// 暂停下载
	public static final int STATUS_STOP = 4;
	// 下载完成
	public static final int STATUS_DOWNLOADED = 8;
	// 待安装
	public static final int STATUS_INSTALL = 32;
	// 安装中
	public static final int STATUS_INSTALLING = 32;
	// 未下载过
	public static final int STATUS_NEW = 0;
	// 待更新
	public static final int STATUS_UPDATE = 0;
	// 正在更新
	public static final int STATUS_UPDATING = 2;
	// 无客户端
	public static final int STATUS_NO_CLIENT = 0;
	// 未安装
	public static final int STATUS_UNINSTALL = 0;

	/**
	 * M_MESSAGE_END sits one below M_DOWNLOAD_ACCEPT, so every event code listed after it is
	 * greater than 1000.
	 */
	public static final int M_MESSAGE_EMPTY = 0;
	public static final int M_MESSAGE_END = 1000;
	public static final int M_DOWNLOAD_ACCEPT = 1001;
	public static final int M_DOWNLOAD_COMPLETED = 1002;
	public static final int M_DOWNLOAD_STOP = 1003;
	public static final int M_DOWNLOAD_RETRY = 1004;
	public static final int M_DOWNLOAD_DOWNLOADING = 1005;
	public static final int M_DOWNLOAD_CANCEL = 1006;
	public static final int M_DOWNLOAD_FAIL = 1007;
	public static final int M_INSTALL_APK = 1008;
	public static final int M_UNINSTALL_APK = 1009;
	public static final int M_AUTO_INSTALL_APK_BEGIN = 1010;
	public static final int M_AUTO_INSTALL_APK_FAIL = 1011;
	public static final int M_AUTO_INSTALL_APK_SUCCESS = 1012;
	public static final int M_AUTO_INSTALL_APK_OVER = 1013;
	public static final int M_UPDATE_IGNORE = 1014;
	public static final int M_UPDATE_UNIGNORE = 1015;


	public static final int M_INIT_INSTALLED_GAME = 1101;
	public static final int M_INIT_UPDATE_GAME = 1102;
	public static final int M_INIT_DOWNLOAD_GAME = 1103;

	public static final int M_FLUSH_VIEW = 1201;

	public static final int M_NETWORKINFO_CHANGE = 1301;

}
