/*
 * Decrypts content in two stages. It RSA-decodes makeKeyData with the privateKey constant, drops
 * the last 16 characters of that result and uses the rest as the DES key for content. It returns
 * null when either input is empty or any step throws.
 */
package com.evnolin.android.component.common.util.security;

import com.evnolin.android.component.common.util.character.StringUtil;

public class PrivateUtil {

    public static final String privateKey = "YOUR_RSA_PRIVATE_KEY";

    public static final String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r" +
            "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";


    public static String decryptContent(String content, String makeKeyData) {
        // This local shadows the static field of the same name and holds the derived DES key.
        String publicKey = null;
        if (StringUtil.isEmpty(content)) {
            return null;
        }
        if (StringUtil.isEmpty(makeKeyData)) {
            return null;
        }
        try {
            publicKey = SecurityUtil.rsaDecode(makeKeyData, PrivateUtil.privateKey);

            // A decoded string of 24 characters leaves its first 8 as the key; one shorter than 16
            // throws, and the method returns null.
            publicKey = publicKey.substring(0, publicKey.length() - 16);
            return SecurityUtil.desDecode(content, publicKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
