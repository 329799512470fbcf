/*
 * Default values for user settings, all true; AppDownloadManager.doEnqueue reads
 * GAMERECOMMEDNDEFAULT when the recommend setting was never saved.
 */
package com.telnovel.game.constants;

public class SettingConstant {
    /** 自动下载更新默认值 */
    public static final boolean AUTODOWNLOADUPDATEDEFAULT = true;

    /** 自动播放攻略等视频默认值 */
    public static final boolean AUTOPLAYDEFAULT = true;

    /** 2G/3G网络提醒默认值 */
    public static final boolean NETWARNINGDEFAULT = true;

    /** 游戏推荐默认值 */
    public static final boolean GAMERECOMMEDNDEFAULT = true;
}
