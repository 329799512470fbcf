/*
 * Decrypts content whose DES key arrives RSA-encrypted. The key text is RSA-decoded with
 * privateKey, its last 16 characters are dropped, and the remainder is the DES key. Any failure
 * yields null.
 */
package com.telnovel.game.util.encrypt;

import com.telnovel.game.util.SecurityUtil;
import com.telnovel.game.util.StringUtils;

public class PrivateUtil {
    public static final String privateKey = "YOUR_RSA_PRIVATE_KEY";
    public static final String publicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\r"
    		+ "aao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r";

    public static String decryptContent(String contentStr,String keyStr){
    	// Blank content or key returns null before any decoding is tried.
    	if(StringUtils.isBlank(contentStr)) return null ;
    	if(StringUtils.isBlank(keyStr)) return null ;
		try {
			String keyAndMd5 = SecurityUtil.rsaDecode(keyStr, privateKey);
			// The last 16 characters are cut off, e.g. 24 decoded characters leave an 8-character
			// key. Shorter text throws, and the catch below turns that into null.
			String key = keyAndMd5.substring(0, keyAndMd5.length() - 16) ;
			return SecurityUtil.desDecode(contentStr, key) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null ;
    }
}
