/*
 * Shares its simple name with java.lang.System, so TrackerEvent writes the latter in full.
 */
package com.u17173.android.component.tracker.data.model;

/**
 * 系统信息
 */
public class System {
    /** 系统 API 版本 */
    public String vc;

    @Override
    public String toString() {
        return "System{vc=" + vc + "}";
    }
}
