/*
 * Integer codes for network transitions: no change, plus each change among no network, mobile and
 * WiFi that this class lists. The values do not follow a pattern: mobile to WiFi is 4 while WiFi
 * to mobile is 3.
 */
package com.telnovel.game.shouyougame.app;

public class AppHttpConstant {
    /**
     * 无变化
     */
    public static final int NO_CHANE = 0;

    /**
     * 没有网络切换至WIFI
     */
    public static final int CHANE_NONE_TO_WIFI = 1;

    /**
     * 没有网络切换至移动网络
     */
    public static final int CHANE_NONE_TO_MOBILE = 2;

    /**
     * 移动网络切换至WIFI网络
     */
    public static final int CHANE_MOBILE_TO_WIFI = 4;

    /**
     * WIFI网络切换至移动网络
     */
    public static final int CHANE_WIFI_TO_MOBILE = 3;

    /**
     * 有网络切换到没有网络
     */
    public static final int CHANE_NETWORK_TO_NONE = 5;
}
