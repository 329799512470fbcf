/*
 * Null-safe emptiness check; whitespace-only strings count as non-empty.
 */
package com.evnolin.android.component.common.util.character;

public class StringUtil {
    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
