/*
 * Holds the current user in a lazily created singleton, loading it from the JSON under key_user
 * when Holder is first touched; saveUser updates memory and storage together, and isLogin only
 * checks that a user is held.
 */
package com.telnovel.game.manager;

import com.telnovel.game.mvp.model.UserBean;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.SharePreferenceUtil;

public class UserManager {

    private UserBean currentUser = Json.fromJson(SharePreferenceUtil.read().getString("key_user", null), UserBean.class);

    public static UserManager instance() {
        return Holder.INSTANCE;
    }

    public void saveUser(UserBean aUser) {
        this.currentUser = aUser;
        SharePreferenceUtil.write().putString("key_user", Json.toJson(aUser)).commit();
    }

    public UserBean currentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return this.currentUser != null;
    }

    private static class Holder{
        private static final UserManager INSTANCE = new UserManager();
    }
}
