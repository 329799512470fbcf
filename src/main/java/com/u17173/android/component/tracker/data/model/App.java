package com.u17173.android.component.tracker.data.model;

/**
 * 应用信息
 */
public class App {
    /** 应用 ID（init 传入） */
    public String id;
    /** 包名 */
    public String pn;
    /** 版本名 */
    public String vn;
    /** 版本号 */
    public String vd;
    /** 渠道 */
    public String ch;

    @Override
    public String toString() {
        return "App{id=" + id + ", pn=" + pn + ", vn=" + vn + ", vd=" + vd + ", ch=" + ch + "}";
    }
}
