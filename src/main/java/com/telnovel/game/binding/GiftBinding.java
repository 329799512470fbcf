/*
 * Combines the pass login state from PPUtil with the binding saved by BindingManager; isOldUser is
 * true only for a saved binding without a pass login, and whenever it is true, isLogined is true
 * as well.
 */
package com.telnovel.game.binding;

import android.content.Context;

import com.telnovel.game.util.PPUtil;

/**
 * 领礼包的登录状态：通行证登录，或者旧版礼包账号的绑定（BindingManager）。
 */
public class GiftBinding {

	/** 通行证已登录，或者还有旧版礼包账号的绑定 */
	public static boolean isLogined(Context context) {
		return PPUtil.isLogined() || BindingManager.getActiveAccount(context) != null;
	}

	/** 只有旧版礼包账号的绑定、没有登录通行证的老用户（提示登录，也可以下次再说直接领取） */
	public static boolean isOldUser(Context context) {
		return !PPUtil.isLogined() && BindingManager.getActiveAccount(context) != null;
	}
}
