// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the signed-in user.
package com.zenlanor.platformsdk.bean;

import android.graphics.Bitmap;

public class User extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String username;
    private String nickname;
    /** the avatar picture (MyActivity stores it); the stand-in has none */
    private Bitmap icon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
