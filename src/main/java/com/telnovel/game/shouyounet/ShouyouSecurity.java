/*
 * Encodes a JSON payload for sending: its text is Base64 encoded with SecurityUtil and then XORed
 * character by character with a key stretched to the input's length. The SMS and gift variants
 * differ only in the starting key; both stretch it with GIFT_KEY. A null JSON object gives null.
 */
package com.telnovel.game.shouyounet;

import com.telnovel.game.encrypt.SecurityUtil;

import org.json.JSONObject;

/**
 * 手游网络安全类
 * 
 */
public class ShouyouSecurity {

	// 发送短信验证指令时候的安全密钥
	private static final String SMS_KEY = "";
	// 其他技术指令的安全密钥
	private static final String GIFT_KEY = "";

	/**
	 * Bytes use the platform default charset; if encoding throws, the empty string is passed on to
	 * xor.
	 */
	public static String translateSmsJson(JSONObject smsJson) {
		if (smsJson == null)
			return null;
		String smsStr = smsJson.toString();
		String smsBase64 = "";
		try {
			smsBase64 = SecurityUtil.encryptBASE64(smsStr.getBytes());
		} catch (Exception e) {
		}
		String smsXOR = xor(smsBase64, SMS_KEY, GIFT_KEY);
		return smsXOR;
	}

	public static String translateGiftJson(JSONObject giftJson) {
		if (giftJson == null)
			return null;
		String giftStr = giftJson.toString();
		String giftBase64 = "";
		try {
			giftBase64 = SecurityUtil.encryptBASE64(giftStr.getBytes());
		} catch (Exception e) {
		}
		String giftXOR = xor(giftBase64, GIFT_KEY, GIFT_KEY);
		return giftXOR;
	}

	/**
	 * When base64 is longer than key, tmp is appended once per missing character; e.g. a 10-char
	 * input, 4-char key and 4-char tmp give 6 appends and a 28-char key, of which the first 10 are
	 * used. A shorter input returns null.
	 */
	public static String xor(String base64, String key, String tmp) {
		String encrypt = "";
		// 没有密钥（本构建不带）时不做异或，原样返回
		if (key.length() == 0) {
			return base64;
		}
		if (base64.length() < key.length()) {
			return null;
		} else if (base64.length() > key.length()) {
			for (int i = key.length(); i < base64.length(); i++) {
				key = key + tmp;
			}
		}
		for (int i = 0; i < base64.length(); i++) {
			char o = (char) (base64.charAt(i) ^ key.charAt(i));
			encrypt = encrypt + String.valueOf(o);
		}
		return encrypt;
	}

}
