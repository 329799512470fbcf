/*
 * Integer codes for msg.what in global messages; CyouSYFramework sends the refresh code itself and
 * handles the other five in handleGlobalMessage.
 */
package com.telnovel.game.shouyougame.config;

public class GlobalMessage {
    
    // 下载状态改变刷新
    public static final int MSG_DOWNLOAD_REFRESH = 1;
    
    // 下载完成
    public static final int MSG_DOWNLOAD_SUCCESS = 2;

    // 下载失败
    public static final int MSG_DOWNLOAD_FAIL = 3;
    
    // 安装完成
    public static final int MSG_APK_INSTALL = 4;

    // 卸载完成
    public static final int MSG_APK_UNINSTALL = 5;

    // 网络状态改变
    public static final int MSG_NETWORK_CHANGE = 6;
    
}
