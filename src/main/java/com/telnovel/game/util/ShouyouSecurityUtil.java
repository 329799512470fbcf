/*
 * Turns a JSON body into an encoded string in two steps. First the JSON text is Base64-encoded
 * through SecurityUtil. Then each character is XOR-combined with a key. The SMS and gift variants
 * differ only in which key constant they pass to xor.
 */
package com.telnovel.game.util;

import org.json.JSONObject;

/**
 * 
 * 手游安全的工具类:加密
 * 
 */
public class ShouyouSecurityUtil {

    /** 短信key */
    private static final String SMS_KEY = "";

    /** 礼包key */
    private static final String GIFT_KEY = "";
    /**
     * 把jsonObject类型转为string类型
     * 
     * @param jsonBody ---
     *            jsonObject
     * @return string
     */
    public static String translateSmsJson(JSONObject jsonBody) {
        if (jsonBody == null) {
            return null;
        }
        String getJsonStr = jsonBody.toString();
        String encodeStr = "";
        try {
            // getBytes() uses the platform default charset. If encoding throws, the exception is
            // swallowed and encodeStr keeps its initial value, so xor still runs.
            encodeStr = SecurityUtil.encryptBASE64(getJsonStr.getBytes());
        } catch (Exception e) {
        }
        String encryStr = xor(encodeStr, SMS_KEY, "");
        return encryStr;
    }

    /**
     * 普通body加密
     * 
     * @param jsonBody ---
     *            json
     * @return 加密后的body
     */
    public static String translateGiftJson(JSONObject jsonBody) {
        if (jsonBody == null) {
            return null;
        }
        String getJsonStr = jsonBody.toString();
        String encodeStr = "";
        try {
            // Same Base64 step as the SMS path, with the same swallowed exception.
            encodeStr = SecurityUtil.encryptBASE64(getJsonStr.getBytes());
        } catch (Exception e) {
        }
        String encryStr = xor(encodeStr, GIFT_KEY, "");
        return encryStr;
    }

    /**
     * xor运算
     * 
     * @param aSrc ---
     *            源字符串
     * @param aKey ---
     *            密钥
     * @param ext ---
     *            密钥长度不足时补充的字符串
     * @return 运算结果，源字符串比密钥短时返回null
     */
    public static String xor(String aSrc, String aKey, String ext) {

        // A source shorter than the key gives null rather than a partial result.
        if (aSrc.length() < aKey.length()) {
            return null;
        }

        if (aSrc.length() > aKey.length()) {
            // ext is appended once for each position the key lacks. For example, a key of length 4
            // and a source of length 6 append ext twice, so a one-character ext makes both lengths
            // match.
            for (int i = aKey.length(); i < aSrc.length(); i++) {
                aKey += ext;
            }
        }

        String res = "";
        for (int i = 0; i < aSrc.length(); i++) {
            // Each output char is the source and key chars at the same index XORed together, so
            // running xor again with the same key restores the source.
            char tempChar = (char) (aSrc.charAt(i) ^ aKey.charAt(i));
            res += String.valueOf(tempChar);
        }

        return res;
    }
}
