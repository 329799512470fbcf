/*
 * Computes MD5 digests as lowercase hex strings, either from a string's bytes or from a file
 * mapped read-only into memory. Both paths print the stack trace on failure and return an empty
 * string, which can never be a real 32-character digest.
 */
package com.evnolin.android.component.common.util.security;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * 计算字符串的摘要
     */
    public static String toMd5(String s) {
        // getBytes uses the platform default charset, so the same text can hash differently under
        // another charset, and a null string throws.
        return toMd5(s.getBytes());
    }

    /**
     * 计算字节流的摘要
     */
    private static String toMd5(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            return toHexString(algorithm.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将字节流转换为字符串形式的摘要
     */
    private static String toHexString(byte[] bytes, String separator) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0 to 255, for example -1 becomes 255,
            // which gives "ff". A one-digit result such as "a" for 10 is padded to "0a", so every
            // byte gives exactly two characters.
            String str = Integer.toHexString(0xFF & b);
            if (str.length() == 1) {
                hexString.append('0');
            }
            // The separator is appended after every byte, including the last, and toMd5 passes an
            // empty one.
            hexString.append(str).append(separator);
        }
        return hexString.toString();
    }

    /**
     * 获取文件的MD5结果字符串
     *
     * @param file 源文件
     */
    public static String getFileMD5String(File file) {
        String ret = "";
        try (FileInputStream fis = new FileInputStream(file)) {
            // Maps the whole file, sized by file.length(). A missing file makes the constructor
            // throw, and the catch below then leaves ret empty.
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(byteBuffer);

            // Uses the same two-digit padding as toHexString, with no separator.
            ret = bytesToHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 字节流转换为16进制
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(0xFF & src[i]);
            if (hex.length() == 1)
                stringBuilder.append('0');
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
