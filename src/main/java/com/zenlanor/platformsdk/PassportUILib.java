/*
 * Static entry point for the passport screens: auth, startUserCenter and pay each keep the
 * caller's callback in a static field and then start PassportActivity with an int "type" extra (1,
 * 2 or 3), and pay also adds the order as "params". The stored callbacks are read back through the
 * getters and cleared together by release(). Only one callback of each kind is held, so a second
 * call replaces the first. Animation resource ids and the animation switch live in protected
 * static fields set by setCustomAnimations and setAnimEnable.
 */
package com.zenlanor.platformsdk;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.UserCenterCallback;
import com.zenlanor.platformsdk.util.LogUtil;

/**
 * 类描述：认证框架通用接口
 */
public class PassportUILib {

	/**
	 * Holds the callback from the latest auth call until release(); getAuthCallback fills it with
	 * a default when empty.
	 */
	private static AuthCallback authCallBack;

	private static UserCenterCallback userCenterCallBack;
	
	private static OrderCallBack orderCallBack;
	
	//第三方登录分类
	/** qq平台 */
	public static int PLATFORM_QQ = 1;
	/** 新浪微博 */
	public static int PLATFORM_WEIBO = 2;
	/** 微信 */
	public static int PLATFORM_WEIXIN = 3;
	
	
	protected static int enterAnim = R.anim.passport_default_enter;
	protected static int exitAnim = R.anim.passport_default_exit;
	protected static int popEnterAnim = R.anim.passport_default_pop_enter;
	protected static int popExitAnim = R.anim.passport_default_pop_exit;
	protected static boolean animEnable = true;
	
	/**
	 * 执行登录操作，并返回登录授权结果
	 * 
	 * @param context
	 */
	public static void auth(Context context, AuthCallback callback) {
		// The callback is checked first, so a null callback returns with only a log line and
		// nothing is started or reported.
		if (callback == null) {
			LogUtil.e("AuthCallback is null");
			return;
		}
		
		if(context == null ) {
			LogUtil.e("context is null");
			return;
		}
		
		// Stored before the activity starts, replacing any callback from an earlier call.
		authCallBack = callback;
		Intent intent = new Intent(context, PassportActivity.class);
		// Type 1 marks an auth request; startUserCenter sends 2 and pay sends 3 to the same
		// activity.
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}
	
	
	/**
	 * 启动用户中心界面
	 * 
	 * @param context
	 */
	public static void startUserCenter(Context context, UserCenterCallback callback) {

		if (callback == null) {
			LogUtil.e("UserCenterCallback is null");
			return;
		}
		
		if(context == null ) {
			LogUtil.e("context is null");
			return;
		}

		userCenterCallBack = callback;
		Intent intent = new Intent(context, PassportActivity.class);
		intent.putExtra("type", 2);
		context.startActivity(intent);
	}
	
	/**
	 * 执行支付操作，并返回支付结果
	 * 
	 * @param context
	 */
	public static void pay(Context context, OrderParams params, OrderCallBack callBack) {
		// With no callback there is nowhere to report, so this case just logs and returns.
		if (callBack == null) {
			LogUtil.e("OrderCallBack is null");
			return;
		}
		
		// Unlike the checks in auth, a null params is reported through onFailed before returning.
		if(params == null) {
			LogUtil.e("params is null");
			callBack.onFailed();
			return;
		}
		orderCallBack = callBack;
		Intent intent = new Intent(context, PassportActivity.class);
		intent.putExtra("type", 3);
		// OrderParams is Serializable, so it travels inside the Intent as an extra.
		intent.putExtra("params", params);
		context.startActivity(intent);
	}
	
	/**
	 * Clears all three callbacks at once, including ones set by other flows.
	 */
	protected static void release() {
		authCallBack = null;
		userCenterCallBack = null;
		orderCallBack = null;
	}
	
	/**
	 * Never returns null: when nothing is stored it creates an AuthCallbackImpl and keeps it, so
	 * later calls return the same object until release() or the next auth.
	 */
	public static AuthCallback getAuthCallback() {
		if (authCallBack != null) {
			return authCallBack;
		}
		authCallBack = new AuthCallbackImpl();
		return authCallBack;
	}

	/**
	 * Unlike getAuthCallback, this returns null when no user-center call is active.
	 */
	public static UserCenterCallback getUserCallBack() {
		return userCenterCallBack;
	}
	
	public static OrderCallBack getOrderCallBack() {
		return orderCallBack;
	}


	/**
	 * 设置启动Activity的动画
	 * @param enter
	 * @param exit
	 * @param pop_enter
	 * @param pop_exit
	 */
	public static void setCustomAnimations(int enter, int exit, int pop_enter, int pop_exit) {
		// Values are taken as animation resource ids without any check.
		enterAnim = enter;
		exitAnim = exit;
		popEnterAnim = pop_enter;
		popExitAnim = pop_exit;
	}
	
	/**
	 * 设置activity是否显示切换效果
	 * @param enable
	 */
	public static void setAnimEnable(boolean enable) {
		animEnable = enable;
	}
	
}
