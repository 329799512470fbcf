/*
 * Reads and clears the saved gift-account binding, a uid and skey pair kept in private
 * SharedPreferences. getActiveAccount builds an Account only when both values are present and
 * non-empty, and clearAccount removes both keys in one edit.
 */
package com.telnovel.game.binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnovel.game.shouyounet.bean.Account;

/**
 * 礼包账号的绑定状态：保存的 uid/skey（礼包接口的 Cookie）。没有绑定时为 null；
 * 服务器说登录票据失效（403）时清除。
 */
public class BindingManager {

	private static final String PREF_NAME = "sp_name_binding";
	private static final String KEY_UID = "binding_uid";
	private static final String KEY_SKEY = "binding_skey";

	/**
	 * Uses the application context, so any Context, an Activity included, opens the same
	 * preferences file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 当前绑定的账号，没有时为 null */
	public static Account getActiveAccount(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = prefs(context);
		String uid = sp.getString(KEY_UID, null);
		String skey = sp.getString(KEY_SKEY, null);
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey)) {
			return null;
		}
		return new Account(uid, skey);
	}

	/** 取消本地绑定 */
	public static void clearAccount(Context context) {
		if (context != null) {
			prefs(context).edit().remove(KEY_UID).remove(KEY_SKEY).apply();
		}
	}
}
