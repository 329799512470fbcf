/*
 * Wraps Android Base64, MD5 and the JCA DES and RSA ciphers behind string-in, string-out helpers.
 * Each encode returns Base64 of the cipher bytes and encodes plaintext as UTF-8, so it pairs only
 * with its matching decode. The DES pair gets its cipher from des, while the RSA pair parses its
 * key from Base64 on every call. Every cipher method logs any exception and returns null.
 */
package com.telnovel.game.util;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加解密工具：Base64、MD5、DES（8 位密钥，CBC，向量同密钥）、RSA（Base64 的 X.509 公钥 / PKCS#8 私钥，PKCS1 填充）。
 * 出错时返回 null。
 */
public class SecurityUtil {

	private static final String TAG = "SecurityUtil";

	public static String encryptBASE64(byte[] data) {
		// Base64.DEFAULT inserts a line break every 76 characters and ends with a newline;
		// decryptBASE64 uses the same flag and accepts that form.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static byte[] decryptBASE64(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/** 32 位小写十六进制 MD5 */
	public static String encryptMD5(String data) {
		return MD5.toMd5(data);
	}

	/**
	 * DESKeySpec takes the first 8 UTF-8 bytes of key. A key shorter than 8 bytes makes both
	 * DESKeySpec and the IV constructor throw, and the callers turn that into null.
	 */
	private static Cipher des(int mode, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		Key secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secret, new IvParameterSpec(k, 0, 8));
		return cipher;
	}

	public static String desEncode(String data, String key) {
		try {
			return encryptBASE64(des(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			L.e(TAG, "desEncode: " + e);
			return null;
		}
	}

	public static String desDecode(String data, String key) {
		try {
			// Malformed Base64 raises IllegalArgumentException, which is caught here too, so bad
			// input returns null instead of crashing.
			return new String(des(Cipher.DECRYPT_MODE, key).doFinal(decryptBASE64(data)), "UTF-8");
		} catch (Exception e) {
			L.e(TAG, "desDecode: " + e);
			return null;
		}
	}

	public static String rsaEncode(String data, String publicKey) {
		try {
			// The public key is Base64 of an X.509 SubjectPublicKeyInfo. PKCS1 padding limits
			// plaintext to the key size in bytes minus 11, for example 245 bytes for a 2048-bit
			// key, and longer data throws and returns null.
			Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return encryptBASE64(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			L.e(TAG, "rsaEncode: " + e);
			return null;
		}
	}

	public static String rsaDecode(String data, String privateKey) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(decryptBASE64(data)), "UTF-8");
		} catch (Exception e) {
			L.e(TAG, "rsaDecode: " + e);
			return null;
		}
	}
}
