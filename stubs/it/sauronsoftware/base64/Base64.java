// Replacement for Carlo Pelliccia's javabase64 1.3 (it.sauronsoftware.base64, not served by any
// registry): encodes a string's bytes in the given charset as Base64, in lines of 76 characters
// ended by CRLF, as that library does.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
    public static String encode(String string, String charset) {
        byte[] bytes;
        try {
            bytes = string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported charset: " + charset, e);
        }
        String plain = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        StringBuilder out = new StringBuilder(plain.length() + plain.length() / 38 + 2);
        for (int i = 0; i < plain.length(); i += 76) {
            out.append(plain, i, Math.min(plain.length(), i + 76)).append("\r\n");
        }
        return out.toString();
    }
}
