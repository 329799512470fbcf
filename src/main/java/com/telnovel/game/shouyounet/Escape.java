/*
 * Encodes a string one char at a time into the JavaScript escape() form; null input yields an
 * empty string.
 */
package com.telnovel.game.shouyounet;

/**
 * 与 JavaScript escape() 相同的编码：字母数字和 @*_+-./ 不变，其余 Latin-1 字符为 %XX，其它为 %uXXXX
 */
public class Escape {

	private static final String SAFE = "@*_+-./";

	public static String escape(String src) {
		if (src == null) {
			return "";
		}
		// Capacity assumes about three output chars per input char.
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| SAFE.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				// Pads to two hex digits: a newline (10) becomes %0A, a space (32) %20.
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(c).toUpperCase());
			} else {
				sb.append("%u");
				String hex = Integer.toHexString(c).toUpperCase();
				// Pads to four hex digits, so char 0x100 becomes %u0100.
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
