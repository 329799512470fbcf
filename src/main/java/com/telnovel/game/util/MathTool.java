/*
 * Checks that a string is non-empty and made only of ASCII digits 0-9.
 */
package com.telnovel.game.util;

/**
 * 数字判断
 */
public class MathTool {

	/** 非空且全部是 0-9 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// So "-1", "1.5" and " 7" are false; length is not limited.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
