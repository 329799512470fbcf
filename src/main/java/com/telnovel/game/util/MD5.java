/*
 * Computes MD5 digests of strings and files and renders them as 32 lowercase hex characters
 * through one shared toHex; failures are logged through L.e and return null.
 */
package com.telnovel.game.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask is needed because shifting a negative byte sign-extends; with it, byte 0xff
			// becomes "ff" instead of a negative index.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	public static String toMd5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Encoding as UTF-8 keeps the digest of non-ASCII text independent of the device's
			// default charset.
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			L.e("MD5", "toMd5: " + e.getMessage());
			return null;
		}
	}

	/** 文件的 MD5；读不到文件时返回 null */
	public static String getFileMD5String(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Reads 8 KB at a time so large files are never held in memory; read returns -1 at the
			// end, which stops the loop.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			L.e("MD5", "getFileMD5String: " + e.getMessage());
			return null;
		} finally {
			// Closed in finally so the file handle is released on success and on error; a failing
			// close is ignored since the result is already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
