/*
 * Shared event data, plus a storage key that links it to its events and stays out of its JSON.
 */
package com.u17173.android.component.tracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 事件上报时的公共数据
 */
public class TrackerCommon {

    /**
     * 应用信息
     */
    public App app;

    /**
     * 系统信息
     */
    public System system;

    /**
     * 设备信息
     */
    public Device device;

    /**
     * 网络信息
     */
    public Network net;

    /**
     * 用户信息
     */
    public User user;

    /**
     * 会话 ID
     */
    public String session;

    /**
     * 数据库中关联公共数据与事件的 key
     */
    @JsonIgnore
    public long key;

    /**
     * Uses wall-clock milliseconds, so a key made later normally sorts higher, which the k<?
     * lookup in queryLastGroup depends on.
     */
    public void refreshKey() {
        key = java.lang.System.currentTimeMillis();
    }
}
