/*
 * Two server endpoints, DEV over plain HTTP and RELEASE over HTTPS, each carrying its base URL.
 */
package com.u17173.android.component.tracker.data.config;

public enum TrackerPlatform {
    DEV("http://log.tracker.example"),
    RELEASE("https://log.tracker.example");

    private String mBaseUrl;

    TrackerPlatform(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
