/*
 * Bridges the old pages' PPUserBean to the login state held by UserManager: reads go through
 * PPUtil, and writes copy uid, username and nickname onto the current UserBean and save it.
 */
package com.telnovel.game.util;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.manager.UserManager;
import com.telnovel.game.mvp.model.UserBean;

/**
 * 旧版页面的登录用户读写，与新版同一份登录状态（UserManager）。
 */
public class DBUtil3X {

	/** 当前登录用户；未登录时为 null */
	public static PPUserBean getLoginedUser() {
		return PPUtil.getLoginedUser();
	}

	/** 保存登录用户（如修改昵称后） */
	public static void addUser(PPUserBean user) {
		updateUser(user);
	}

	/** 更新登录用户的信息，登录凭证不变 */
	public static void updateUser(PPUserBean user) {
		// With no current login or a null argument nothing is written, so this can refresh an
		// existing login but never create one; fields not copied keep their values.
		UserBean bean = UserManager.instance().currentUser();
		if (user == null || bean == null) {
			return;
		}
		bean.setUid(user.getUid());
		bean.setUsername(user.getUsername());
		bean.setNickname(user.getNickname());
		UserManager.instance().saveUser(bean);
	}
}
