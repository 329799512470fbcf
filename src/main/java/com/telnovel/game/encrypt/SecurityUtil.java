package com.telnovel.game.encrypt;

/**
 * 旧代码从 encrypt 包引用的加解密工具，即 util.SecurityUtil。
 */
public class SecurityUtil extends com.telnovel.game.util.SecurityUtil {
}
