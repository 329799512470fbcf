/*
 * Holds fixed Chinese labels for app actions and states: open, update, download, install and
 * paused.
 */
package com.telnovel.game.constants;

public class GameConst {

    public static final String OPEN = "打开";

    public static final String UPDATE = "更新";

    public static final String DOWNLOAD = "下载";

    public static final String INSTALLING = "安装";

    public static final String PAUSING = "暂停中";
}
