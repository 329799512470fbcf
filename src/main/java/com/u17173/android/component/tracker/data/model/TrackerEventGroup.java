package com.u17173.android.component.tracker.data.model;

import java.util.List;

/**
 * 一组事件上报相关的数据
 */
public class TrackerEventGroup {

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
     * 事件列表
     */
    public List<TrackerEvent> events;
}
