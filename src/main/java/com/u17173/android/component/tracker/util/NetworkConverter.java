/*
 * Maps NetworkInfo.State to a numeric code with a switch.
 */
package com.u17173.android.component.tracker.util;

import android.net.NetworkInfo;

/**
 * 网络连接状态的编号：1 已连接，2 连接中，3 断开中，0 已断开，4 挂起，-1 未知。
 */
public class NetworkConverter {

    public static int convertState(NetworkInfo.State state) {
        // null maps to -1, the same as UNKNOWN, because a switch on null would throw
        // NullPointerException.
        if (state == null) {
            return -1;
        }
        switch (state) {
            case CONNECTED:
                return 1;
            case CONNECTING:
                return 2;
            case DISCONNECTING:
                return 3;
            case DISCONNECTED:
                return 0;
            case SUSPENDED:
                return 4;
            // UNKNOWN and any other value fall through to -1.
            default:
                return -1;
        }
    }
}
