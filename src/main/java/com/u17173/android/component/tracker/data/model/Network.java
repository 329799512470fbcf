/*
 * Plain holder for the connection state code and the network type text, printable through
 * toString.
 */
package com.u17173.android.component.tracker.data.model;

/**
 * 网络信息
 */
public class Network {
    /** 连接状态（NetworkConverter 的编号） */
    public String ns;
    /** 类型-子类型-附加信息 */
    public String nt;

    @Override
    public String toString() {
        return "Network{ns=" + ns + ", nt=" + nt + "}";
    }
}
