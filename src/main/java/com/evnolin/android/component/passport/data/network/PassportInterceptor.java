/*
 * Signs every request that passes through it and then attaches the current passport cookie.
 * addPublicParams gathers the form fields (POST) or query parameters (other methods) into a
 * key-sorted map, adds appid and v=3, hashes the concatenated keys and values plus the app key
 * with md5, and rebuilds the request with all parameters and the resulting sign. intercept runs
 * this first, so the Cookie header goes onto the already signed request.
 */
package com.evnolin.android.component.passport.data.network;

import com.evnolin.android.component.passport.data.PassportDataManager;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 处理数字签名和添加Cookie
 */
class PassportInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = addPublicParams(chain.request());
        // The header is added whenever a token exists, even when getCookie returns an empty string
        // because ppinf17173 is empty.
        if (PassportDataManager.getInstance().getToken() != null) {
            request = request.newBuilder()
                    .addHeader("Cookie", PassportDataManager.getInstance().getToken().getCookie())
                    .build();
        }
        return chain.proceed(request);
    }

    /**
     * 添加数字签名。
     */
    private Request addPublicParams(Request request) {
        // TreeMap keeps keys in String order, so the sign does not depend on the order parameters
        // were added; a repeated key keeps only its last value.
        Map<String, String> treeMap = new TreeMap<>();
        boolean post = request.method().equals("POST");
        if (post) {
            // A POST whose body is not a FormBody contributes no fields here, and its body is
            // later replaced by a form holding only appid, v and sign.
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i ++) {
                    treeMap.put(formBody.name(i), formBody.value(i));
                }
            }
        } else {
            HttpUrl httpUrl = request.url();
            for (int i = 0; i < httpUrl.querySize(); i ++) {
                treeMap.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            }
            // Originals are stripped so they are re-added once, in sorted order, after signing.
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (String key: treeMap.keySet()) {
                urlBuilder.removeAllQueryParameters(key);
            }
            request = request.newBuilder()
                    .url(urlBuilder.build())
                    .build();
        }

        treeMap.put("appid", PassportDataManager.getInstance().getAppId());
        treeMap.put("v", "3");

        // For fields mobile=1 and sid=s the hashed text is "appid" + app id + "mobile1sidsv3" +
        // app key, since keys run appid, mobile, sid, v; sign is put in only afterwards, so it is
        // never part of its own input.
        String sosType = "";
        for (String key: treeMap.keySet()) {
            sosType += key + treeMap.get(key);
        }
        sosType += PassportDataManager.getInstance().getAppKey();
        treeMap.put("sign", md5(sosType));

        if (post) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key: treeMap.keySet()) {
                builder.add(key, treeMap.get(key));
            }
            FormBody formBody = builder.build();
            return request.newBuilder()
                    .post(formBody)
                    .build();
        } else {
            HttpUrl.Builder requestBuilder = request.url()
                    .newBuilder();
            for (String key: treeMap.keySet()) {
                requestBuilder.addQueryParameter(key, treeMap.get(key));
            }
            HttpUrl httpUrl = requestBuilder.build();
            return request.newBuilder()
                    .url(httpUrl)
                    .build();
        }

    }

    private String md5(String plainText) {
        String md5 = "";
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("md5");
            md5Digest.update(plainText.getBytes());
            byte[] byteData = md5Digest.digest();

            //convert the byte to hex format
            StringBuilder hexString = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff" rather
                // than "ffffffff", so a successful digest yields 32 lowercase hex characters.
                hexString.append(String.format("%02x", 0xff & aByteData));
            }
            md5 = hexString.toString();
        } catch (
                Exception e) {
        }
        return md5;
    }
}
