/*
 * Static DES and RSA helpers that encrypt UTF-8 text to Base64 and decrypt Base64 back to text,
 * plus an MD5 hex digest. Each call builds its own Cipher and key from the given strings, so the
 * methods hold no state. Any failure, such as a bad key or bad input, is thrown as an Exception.
 */
package com.evnolin.android.component.common.util.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES and RSA with Base64 text, and MD5 in hex. Keys are given as text: the DES key's first 8
 * bytes, the RSA keys as Base64 of their DER encoding (X.509 public, PKCS#8 private).
 */
public class SecurityUtil {
    /**
     * All text is converted to and from bytes as UTF-8, so encode and decode agree.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String desEncode(String data, String key) throws Exception {
        // PKCS5 padding rounds the input up to whole 8-byte blocks: 5 bytes encrypt to 8, and 8
        // bytes encrypt to 16.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
        // NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String desDecode(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey(key));
        // DEFAULT decoding also accepts Base64 that contains line breaks.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }

    public static String rsaEncode(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        // With PKCS1 padding, one call can encrypt at most the key size minus 11 bytes. For a
        // 2048-bit key that is 256 - 11 = 245 bytes; longer data throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String rsaDecode(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }

    /**
     * MD5 of the UTF-8 bytes, 32 lower-case hex digits.
     */
    public static String encryptMD5(String data) throws Exception {
        // MD5 always yields 16 bytes, hence 32 hex digits.
        byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking treats the byte as unsigned, and %02x pads it: byte -1 gives 255 and "ff",
            // and 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static SecretKey desKey(String key) throws Exception {
        // DESKeySpec uses only the first 8 UTF-8 bytes, so keys that differ only after byte 8 act
        // the same. A key shorter than 8 bytes throws.
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8)));
    }
}
