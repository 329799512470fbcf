/*
 * Lists the server environments the passport module can target. Each entry holds three base
 * addresses: the passport service, avatar storage and payment. The platform given to
 * PassportDataManager.init is handed to the default network service.
 */
package com.evnolin.android.component.passport.data.config;

public enum PassportPlatform {

    // 开发环境
    DEV("http://passport.dev.gameportal.example", "http://avatar.bj.dev.gameportal.example", "https://pay.bj.dev.gameportal.example"),

    // 测试环境
    TEST("http://passport.test.gameportal.example", "http://avatar.bj.test.gameportal.example", "https://pay.test.gameportal.example"),

    // 测试环境
    TEST2("http://passport2.test.gameportal.example", "http://avatar.bj.test.gameportal.example", "https://pay.test.gameportal.example"),

    // 正式环境
    RELEASE("https://passport.gameportal.example", "https://avatar.gameportal.example", "https://pay.gameportal.example"),
    /**
     * This lone semicolon ends the constant list. A new environment goes above it with all three
     * addresses.
     */
    ;

    private String parents;

    private String avatar;

    private String pay;

    PassportPlatform(String parents, String avatar, String pay) {
        this.parents = parents;
        this.avatar = avatar;
        this.pay = pay;
    }

    public String getBaseUrl() {
        return parents;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getPayUrl() {
        return pay;
    }
}
