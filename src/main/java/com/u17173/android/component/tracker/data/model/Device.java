/*
 * Plain holder of device fields filled in from outside, with toString listing every field for
 * logs.
 */
package com.u17173.android.component.tracker.data.model;

/**
 * 设备信息
 */
public class Device {
    /** Android ID */
    public String aid;
    /** 序列号 */
    public String sn;
    public String imei;
    /** 运营商 */
    public String mo;
    /** 厂商 */
    public String mf;
    /** 型号 */
    public String md;
    /** 设备名 */
    public String dn;
    /** 分辨率 */
    public String re;
    /** 屏幕密度 */
    public String de;

    @Override
    public String toString() {
        // Plain string concatenation is used, so null fields print as the text null.
        return "Device{aid=" + aid + ", sn=" + sn + ", imei=" + imei + ", mo=" + mo + ", mf=" + mf
                + ", md=" + md + ", dn=" + dn + ", re=" + re + ", de=" + de + "}";
    }
}
