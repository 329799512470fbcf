/*
 * An OkHttp interceptor that copies each outgoing request into a new builder, adds identification
 * headers and passes the rebuilt request down the chain. The device id is DES-encoded with a key
 * made of the last eight digits of the current millisecond time. That key, joined with the first
 * 16 characters of the id's MD5, is RSA-encoded with the embedded public key. Both results, the
 * user agent and the version name live in static fields shared by every instance, so they are
 * computed once and reused.
 */
package com.evnolin.android.arch.data.interceptor;

import com.evnolin.android.arch.base.app.Smart;
import com.evnolin.android.component.common.util.application.AppInfo;
import com.evnolin.android.component.common.util.application.UserAgentUtil;
import com.evnolin.android.component.common.util.character.StringUtil;
import com.evnolin.android.component.common.util.security.SecurityUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class AuthInterceptor implements Interceptor {
    private String mDeviceId;
    private String mAppFlag;
    private String mChannelId;

    private static String encryptedDeviceId;
    private static String rsaEncodedKey;
    private static String userAgent;
    private static String versionName;

    public AuthInterceptor(String imei, String appFlag, String channelId) {
        mDeviceId = imei;
        mAppFlag = appFlag;
        mChannelId = channelId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The original request is untouched; headers go onto a fresh builder made from it, and the
        // built copy is what proceeds.
        return chain.proceed(add17173AuthHeaders(chain.request().newBuilder()));
    }

    private Request add17173AuthHeaders(Request.Builder builder) {
        String ip = mDeviceId;
        String time = String.valueOf(System.currentTimeMillis());
        // For example, a time string "1234567890123" gives the key "67890123".
        String desKey = time.substring(time.length() - 8, time.length());
        String deviceHeader;
        String keyHeader;
        // The class lock makes every instance compute and read the encoded pair as one unit, so a
        // request never sees one value updated without the other.
        synchronized (AuthInterceptor.class) {
            // Once both are set, later requests reuse them whatever this instance's device id or
            // the current time.
            if (StringUtil.isEmpty(encryptedDeviceId) || StringUtil.isEmpty(rsaEncodedKey)) {
            try {
                String encodedId = SecurityUtil.desEncode(ip, desKey);
                // 生成rsa加密文本
                String key = desKey + SecurityUtil.encryptMD5(ip).substring(0, 16);
                String publicKey =
                        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r" +
                                "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";
                String encodedKey = SecurityUtil.rsaEncode(key, publicKey);
                encryptedDeviceId = encodedId;
                rsaEncodedKey = encodedKey;
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
            deviceHeader = encryptedDeviceId;
            keyHeader = rsaEncodedKey;
        }

        if (StringUtil.isEmpty(userAgent)) {
            // 生成userAgent数据
            userAgent = UserAgentUtil.getUserAgent(Smart.getApp(), mAppFlag);
        }

        if (StringUtil.isEmpty(versionName)) {
            versionName = AppInfo.getVersionName(Smart.getApp(), "");
        }

        // The c and k headers are skipped while the pair is missing. Line breaks are stripped
        // because OkHttp rejects header values that contain them.
        if (deviceHeader != null && keyHeader != null) {
            builder.addHeader("c", deviceHeader.trim().replace("\n", ""));
            builder.addHeader("k", keyHeader.trim().replace("\n", ""));
        }
        // The same user agent is sent under both i and User-Agent.
        builder.addHeader("i", userAgent);
        builder.addHeader("v", versionName);
        builder.addHeader("User-Agent", userAgent);
        // header() replaces any existing value, unlike addHeader(), which appends another.
        builder.header("Accept", "application/json");
        builder.header("Content-Type", "application/json");
        return builder.build();
    }
}
