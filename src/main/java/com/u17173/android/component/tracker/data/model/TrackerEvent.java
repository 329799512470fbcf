/*
 * Event record built through static factories: each factory sets the type and name and stamps st
 * with the current time, and the point-in-time kinds also copy st into et. Only epm reaches JSON,
 * because Jackson ignores extraParamsMap.
 */
package com.u17173.android.component.tracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

/**
 * 一个事件：类型 t、名称 n、开始 st 和结束 et（毫秒），附加参数 epm（JSON 文本，由 extraParamsMap 生成）。
 */
public class TrackerEvent {
    public static final String TYPE_APP_STARTUP = "startup";
    public static final String TYPE_APP_RUNTIME = "runtime";
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_APP_LIST = "app_list";

    /** 类型 */
    public String t;
    /** 名称 */
    public String n;
    /** 开始时间 */
    public long st;
    /** 结束时间 */
    public long et;
    /** 附加参数（JSON） */
    public String epm;
    /** 附加参数，保存时写成 epm */
    @JsonIgnore
    public Map<String, String> extraParamsMap;

    public TrackerEvent() {
    }

    private static TrackerEvent create(String type, String name) {
        TrackerEvent event = new TrackerEvent();
        event.t = type;
        event.n = name;
        // Written in full because model.System in this package hides java.lang.System.
        event.st = java.lang.System.currentTimeMillis();
        return event;
    }

    public static TrackerEvent createAppStartup() {
        TrackerEvent event = create(TYPE_APP_STARTUP, "startup");
        // Startup, click, custom and app-list events are instants, so et equals st and the
        // duration is zero.
        event.et = event.st;
        return event;
    }

    /** et 在 trackAppRuntimeEnd / onKillProcess 时填上 */
    public static TrackerEvent createAppRuntime() {
        // et stays 0 until it is set elsewhere, so a runtime event that is never finished carries
        // et 0.
        return create(TYPE_APP_RUNTIME, "runtime");
    }

    /** et 在页面结束时填上 */
    public static TrackerEvent createPageEvent(String pageName) {
        return create(TYPE_PAGE, pageName);
    }

    public static TrackerEvent createClickEvent(String viewInfo) {
        TrackerEvent event = create(TYPE_CLICK, viewInfo);
        event.et = event.st;
        return event;
    }

    public static TrackerEvent createCustomEvent(String name) {
        TrackerEvent event = create(TYPE_CUSTOM, name);
        event.et = event.st;
        return event;
    }

    /** n 随后写入应用列表的 JSON */
    public static TrackerEvent createAppListEvent() {
        // The name starts null; the app list JSON goes into n afterwards, and
        // UploadService.uploadAppList skips the event while n is null.
        TrackerEvent event = create(TYPE_APP_LIST, null);
        event.et = event.st;
        return event;
    }
}
