/*
 * Rewrites every outgoing OkHttp request before it is sent. It sets JSON Accept and Content-Type
 * headers and the device user agent, then applies an optional per-instance header map given
 * through setHeader. It then adds c, k, v and i headers derived from the device IMEI, and finally
 * a Cookie built from the logged-in user. The c and k values are static, so they are computed once
 * and shared by all interceptor instances.
 */
package com.telnovel.game.api.interceptor;

import android.text.TextUtils;

import com.telnovel.game.api.server.Cookies;
import com.telnovel.game.MainApplication;
import com.telnovel.game.manager.UserManager;
import com.telnovel.game.mvp.model.UserBean;
import com.telnovel.game.util.PhoneUtil;
import com.telnovel.game.util.SecurityUtil;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求头
 */
public class HeaderInterceptor implements Interceptor {

    private Map<String, Object> header;

    /**
     * Empty means not computed yet; once set, each value is reused for every later request and not
     * recomputed.
     */
    public static String c = "", k = "";

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builer = request.newBuilder();
        builer.header("Accept", "application/json");
        builer.header("Content-Type", "application/json");
        builer.header("User-Agent", PhoneUtil.getDeviceUA(MainApplication.getApp()));

        // header
        setRequestBuilderHeader(builer);

        // RAS
        addHttpClientRASHead(builer);

        // 加Cookie项
        UserBean user = UserManager.instance().currentUser();
        // With no current user no Cookie is added; otherwise header() replaces any Cookie the
        // request already carried.
        if (user != null) {
            Cookies cookies = new Cookies();
            cookies.addCookie("ppinf17173", user.getPpinf());
            cookies.addCookie("ppmdig17173", user.getPpmdig());
            cookies.addCookie("pprdig17173", user.getPprdig());
            builer.header("Cookie", cookies.toString());
        }

        return chain.proceed(builer.build());
    }

    private static void addHttpClientRASHead(Request.Builder builder) {
        String imie = MainApplication.IMEI;
        if (TextUtils.isEmpty(imie)) {
            // When the IMEI is empty the application is asked to initialize it and it is read
            // again; if it is still empty, the c, k, v and i headers are skipped for this request.
            MainApplication.getApp().iniIMEI();
            imie = MainApplication.IMEI;
        }
        if (!TextUtils.isEmpty(imie)) {
            // A number in 0..99999999 padded to eight digits, e.g. 4521 becomes "00004521"; a new
            // one is drawn on each call but used only while c or k is still empty.
            String random8Num = String.format(Locale.US, "%08d", new SecureRandom().nextInt(100000000));

            // The class lock keeps concurrent requests from computing c and k at the same time.
            synchronized (HeaderInterceptor.class) {
            try {
                if (TextUtils.isEmpty(c)) {
                    c = SecurityUtil.desEncode(imie, random8Num);
                }
                if (TextUtils.isEmpty(k)) {
                    // The plaintext is the eight digits followed by the first 16 characters of the
                    // IMEI's MD5 text.
                    String md5 = SecurityUtil.encryptMD5(imie).substring(0, 16);
                    StringBuffer sb = new StringBuffer();
                    sb.append(random8Num + md5);
                    String rasKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r"
                            + "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";
                    k = SecurityUtil.rsaEncode(sb.toString(), rasKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure only the c, k, v and i headers are left out; the request still goes
                // ahead, and a c value already set stays cached.
                return;
            }
            }
            if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(k)) {
                String ua = PhoneUtil.getDeviceUA(MainApplication.getApp());
                builder.addHeader("c", c.trim());
                // Line breaks are removed because OkHttp rejects header values that contain them.
                builder.addHeader("k", k.trim().replace("\n", ""));
                builder.addHeader("v", "4.0");
                builder.addHeader("i", ua);
            }
        }
    }

    private void setRequestBuilderHeader(Request.Builder builer) {
        // Entries go in with header(), so a key matching an earlier header replaces it; each value
        // must be a String or the cast throws.
        if (header != null) {
            Set<Map.Entry<String, Object>> entrySet = header.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                builer.header(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * The map is kept as given and read on each request, so later changes to it affect later
     * requests.
     */
    public void setHeader(Map<String, Object> hearder) {
        this.header = hearder;
    }
}
