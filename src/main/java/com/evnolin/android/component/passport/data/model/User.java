/*
 * Jackson-bound profile of the signed-in account, read through getters that turn the server's int
 * flags into booleans by testing for exactly 1. Fields the JSON leaves out keep their initial
 * values, so a few flags start at 1. The platforms list is owned by the object: addPlatform and
 * removePlatform change it in place, and the isBind* checks read it.
 */
package com.evnolin.android.component.passport.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account (answer of /appapi/user/profile):
 * {"uid","username","nickname","domain","email","mobile","sex" (1 male, 0 female, 2 hidden),
 * "is_bind_mobile","is_bind_email","username_mutable","nickname_mutable","init_password" (0|1),
 * "platforms":["weixin","qq","weibo"] (the bound third-party accounts)}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WEIBO = "weibo";

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("username")
    private String username;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("domain")
    private String domain;
    @JsonProperty("email")
    private String email;
    @JsonProperty("mobile")
    private String mobile;
    /**
     * Stays 2 when the answer has no "sex" key, because Jackson only overwrites fields whose keys
     * are present.
     */
    @JsonProperty("sex")
    private int sex = 2;
    @JsonProperty("is_bind_mobile")
    private int isBindMobile;
    @JsonProperty("is_bind_email")
    private int isBindEmail;
    @JsonProperty("username_mutable")
    private int usernameMutable;
    /**
     * Starts at 1, so without the key the nickname counts as changeable.
     */
    @JsonProperty("nickname_mutable")
    private int nicknameMutable = 1;
    /**
     * Starts at 1, so without the key isInitPassword() is true.
     */
    @JsonProperty("init_password")
    private int initPassword = 1;
    /**
     * Starts empty, so the isBind* checks give false instead of failing when the key is absent.
     */
    @JsonProperty("platforms")
    private List<String> platforms = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Only the value 1 counts as bound; 0, 2 or any other number gives false.
     */
    public boolean isBindMobile() {
        return isBindMobile == 1;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public boolean isBindEmail() {
        return isBindEmail == 1;
    }

    public boolean isUsernameMutable() {
        return usernameMutable == 1;
    }

    public void setUsernameMutable(int usernameMutable) {
        this.usernameMutable = usernameMutable;
    }

    public boolean isNicknameMutable() {
        return nicknameMutable == 1;
    }

    /**
     * The account has a password of its own (false for accounts made by SMS or third-party login).
     */
    public boolean isInitPassword() {
        return initPassword == 1;
    }

    /**
     * Exact, case-sensitive match against the lowercase platform strings above.
     */
    public boolean isBindWeixin() {
        return platforms.contains(PLATFORM_WEIXIN);
    }

    public boolean isBindQq() {
        return platforms.contains(PLATFORM_QQ);
    }

    public boolean isBindWeibo() {
        return platforms.contains(PLATFORM_WEIBO);
    }

    /**
     * Keeps the list free of duplicates: adding "qq" twice leaves one entry.
     */
    public void addPlatform(String platform) {
        if (!platforms.contains(platform)) {
            platforms.add(platform);
        }
    }

    /**
     * Removes the first match; removing a platform that is not there changes nothing.
     */
    public void removePlatform(String platform) {
        platforms.remove(platform);
    }
}
