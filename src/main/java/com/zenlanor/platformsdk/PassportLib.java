/*
 * Static entry point to the passport SDK. init stores the app id, key and Context in static
 * fields. Almost every public method then runs the same guard chain: isValid, then j.a(mContext),
 * then isEmpty on its required arguments, each failing through the caller's callback with a fixed
 * message. After that it hands its arguments and a callback wrapper to a request class from the c
 * package. Methods that need a session read the shared mSessionId, and while it is null they call
 * getSession with a wrapper holding their arguments instead of sending the request.
 */
package com.zenlanor.platformsdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenlanor.platformsdk.c.ax;
import com.zenlanor.platformsdk.c.c;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.CaptchaCallback;
import com.zenlanor.platformsdk.callback.CheckAccountBindMobileCallback;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.callback.MessageCallback;
import com.zenlanor.platformsdk.callback.OrderInfoCallBack;
import com.zenlanor.platformsdk.callback.OtherLoginCallBack;
import com.zenlanor.platformsdk.callback.PassportLibCallback;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.platformsdk.callback.SessionCallback;
import com.zenlanor.platformsdk.callback.UserAgreementCallback;
import com.zenlanor.platformsdk.callback.UserInfoCallback;
import com.zenlanor.platformsdk.d.j;

/**
 * All state is static, so one set of credentials, one Context and one session id are shared by
 * every caller in the process.
 */
public class PassportLib {
	
	public static String mAppid;
	public static String mAppKey;

	/**
	 * Read by every session-dependent call below; null makes those calls go through getSession
	 * instead of their own request. Nothing in this class assigns it.
	 */
	public static String mSessionId;
	
	/**
	 * Package-visible; isValid requires it to be non-null, so a null Context fails every guarded
	 * call with "参数错误".
	 */
	static Context mContext;
	
	private static String mWechatAppId="";
	private static String mWeiboAppId="";
	private static String mQQAppId="";
	private static String mWechatSecret="";
	
	/**
	 * Written by both setActivityTheme and setPassportTheme, so whichever runs last wins; it stays
	 * 0 until one of them runs.
	 */
	private static int activityTheme = 0;

	/**
	 * Set only by initPay in this class, and nothing here reads them.
	 */
	public static String	mBpId;
	public static String	mBpKey; 
	
	/**
	 * Default of 15*1000 = 15000. setRequestTimeOut replaces it with any int, with no range check.
	 */
	public static int timeout = 15*1000;
	
	/**
	 * Appended verbatim after "?cache=" in every avatar URL, so changing it through
	 * setCacheAvatarTime gives the same zid a different URL.
	 */
	private static String cacheAvatarTime = "";
	
	/**
	 * The fields are assigned before getSession runs because getSession calls isValid, which fails
	 * while mAppid, mAppKey or mContext is unset. openLog(false) runs on every init, so
	 * openLog(true) must be called after init to keep logging on.
	 */
	public static void init(Context mContext,String appid,String appKey){
		
		PassportLib.mAppid =  appid;
		PassportLib.mAppKey = appKey;
		PassportLib.mContext = mContext;
		
		openLog(false);
		
		// The first session request uses g as its callback. init returns nothing about its outcome
		// to its own caller.
		getSession(new g());
	}
	
	/**
	 * 设置weibo的appid、qq的appid和wechat的appid和secret进行初始化
	 **/
	public static void initAuthAll(String weiboAppId,String qqAppId,String wechatAppId,String wechatSecret){
		// Overwrites all four ids at once, null or blank values included. The single-platform
		// setters below only touch their own fields.
		mWeiboAppId = weiboAppId;
		mQQAppId = qqAppId;
		mWechatSecret = wechatSecret;
		mWechatAppId = wechatAppId;
	}
	
	/**
	 * 设置wechat的appid和secret进行初始化
	 **/
	public static void initAuthWechat(String wechatAppId,String wechatSecret){
		mWechatAppId = wechatAppId;
		mWechatSecret = wechatSecret;
	}
	
	/**
	 * 设置weibo的appid
	 **/
	public static void initAuthWeibo(String weiboAppId){
		mWeiboAppId = weiboAppId;
	}
	
	/**
	 * 初始化qq的appid
	 **/
	public static void initAuthQQ(String qqAppId){
		mQQAppId = qqAppId;
	}
	
	/**
	 * 初始化BpSdk
	 **/
	public static void initPay(String bpId, String bpKey){
		mBpId = bpId;
		mBpKey = bpKey;
	}

	/**
	 * 自动登录
	 */
	public static void autoLogin(final PassportLibCallback callback){
		
		// Both failures here are null-checked on callback, so with a null callback a failing
		// autoLogin simply returns.
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			if(callback != null){
				callback.onFail("网络不给力!");
			}
			return;
		}
		
		// autoLogin passes no account or session id; c.a receives only the wrapped callback.
		new c(mContext)
		.a(new v(callback));
	}
	
	
	/**
	 * 查看掌通卡是否注册
	 * @param account 账号
	 */
	public static void queryAccount(String account,PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// A null account counts as empty too, since null fails instanceof String in isEmpty and
		// falls through to its null check.
		if(isEmpty(account)){
			callback.onFail("参数不能为空!");
			return;
		}

		new ax(mContext)
		.a(account,new af(callback));
		
	}
	
	/**
	 * 查询当前会话状态
	 * @param callback 查询账号状态返回类
	 */
	public static void checkAccountState(AccountStateCallback callback){
		
		// Failures here go to onNeedLogin rather than onFail, so a caller sees a configuration or
		// connectivity problem as a need to log in.
		if(!isValid()){
			
			if(callback != null){
				callback.onNeedLogin("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onNeedLogin("网络不给力!");
			return;
		}
		
		new c(mContext)
		.b(new w(callback));
	}
	
	/**
	 * 刷新验证码
	 * @param callback 验证码回调结果
	 */
	public static void refreshCaptcha(CaptchaCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// With no session id the captcha request is not sent here. getSession runs instead, with i
		// holding the callback.
		if(mSessionId == null){
			
			getSession(new i(callback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.i(mContext)
			.b(mSessionId, new k(callback));
		}
	}
	
	/**
	 * 登录
	 * @param account 用户名/掌通卡/邮箱/手机号
	 * @param password 密码
	 * @param validcode 验证码
	 * @param logincallback 登录结果回调
	 */
	public static void Login(final String account,final String password,final String validcode,final LoginCallback logincallback){
		
		if(!isValid()){
			
			if(logincallback != null){
				logincallback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			logincallback.onFail("网络不给力!");
			return;
		}
		
		// validcode is left out of the empty check, so a login can go out with a null or empty
		// captcha.
		if(isEmpty(account,password)){
			logincallback.onFail("参数不能为空!");
			return;
		}
		
		// Example: on a first Login while mSessionId is null, ar receives account, password,
		// validcode and the callback, and getSession runs. Once mSessionId is set, p.a gets the
		// same four values plus mSessionId.
		if(mSessionId == null){

			getSession(new ar(account, password, validcode, logincallback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.p(mContext)
			.a(account, password, validcode, mSessionId, new at(logincallback));	
		}
	}
	
	/**
	 * 第三方登录
	 * @param openIdType 第三方类型
	 * @param accessToken 第三方token
	 * @param openId 第三方id
	 * @param callback 第三方登录结果回调
	 */
	public static void otherLogin(final int openIdType,final String accessToken,final String openId,final OtherLoginCallBack callback){

		// Sends the request at once, without the isValid, j.a or isEmpty checks the other entry
		// points run. openIdType is passed between the token and the id.
		new com.zenlanor.platformsdk.c.p(mContext)
		.a(accessToken, openIdType, openId, new h(callback));
	}
	
	/**
	 * 刷新Token
	 * @param callback Token刷新回调
	 */
	public static void refreshToken(RefreshTokenCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// refreshToken and exit share c.ah: the one-argument a takes the wrapped callback, and the
		// no-argument a is what exit calls.
		new com.zenlanor.platformsdk.c.ah(mContext)
		.a(new x(callback));
	}
	
	/**
	 * 注销
	 */
	public static void exit(){
		
		// With an invalid configuration exit returns silently, since it has no callback to report
		// to.
		if(!isValid()){
			return;
		}
		
		new com.zenlanor.platformsdk.c.ah(mContext)
		.a();
	}

	/**
	 * 打开或关闭log
	 * @param open 是否打开log
	 */
	public static void openLog(boolean open){
		
		// init calls this with false, so any choice made before init is replaced.
		if(open){
			com.zenlanor.platformsdk.d.g.a();
		}else{
			com.zenlanor.platformsdk.d.g.b();
		}
		
	}
	/**
	 * 通过邮箱发送邮件找回密码
	 * @param appId 应用id
	 * @param email 用户邮箱
	 * @param captcha 验证码
	 * @param callback 结果回调
	 */
	public static void sendEmailByBindEmail(final String appId,final String email,final String captcha,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// appId, email and captcha must all be non-empty here, unlike Login, where the captcha may
		// be empty.
		if(isEmpty(appId,email,captcha)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.m(mContext)
		.a(appId, email, captcha, new ae(callback));
	}
	
	/**
	 * 账号未绑定邮箱接口
	 * @param account 账号
	 * @param password 密码
	 * @param callback 结果回调
	 */
	public static void sendEmailByUnbindEmail(final String account,final String password,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account,password)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.m(mContext)
		.a(account, password, new ad(callback));
	}
	
	/**
	 * 注册修改密码操作时根据帐号判断该掌通卡是否已绑定手机和邮箱
	 * @param appId 账号
	 * @param callback 结果回调
	 */
	public static void checkAccountBindMobile(final String appId,final CheckAccountBindMobileCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(appId)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// Same null-session branch as Login: p keeps appId and the callback for the getSession
		// path. r wraps the callback for the direct al.c call, which takes the session id before
		// appId.
		if(mSessionId == null){
			
			getSession(new p(appId, callback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.al(mContext)
			.c(mSessionId, appId, new r(callback));
		}
	}
	
	/**
	 * 检查用户名是否可用，检查用户名是否包含系统内置敏感词，检查用户名是否已被注册。
	 * @param appId 应用id
	 * @param newUserName 新的账号,4-12位字符或者4-6个中文，中文字符集是GBK
	 * @param callback 结果回调
	 */
	public static void modifyUserName(final String appId,final String newUserName,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(appId,newUserName)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(appId, newUserName, new ag(callback));
	}
	
	/**
	 * 根据掌通卡号获得用户头像url
	 * @param zid 要获取头像的掌通卡号
	 * @return 头像的url
	 */
	public static String getAvatarUrl(String zid) {
		// Builds the URL locally, with no request and none of the guards. Example: if j.d(zid) is
		// 7, then 7 % 3 = 1 and the host starts with i1. If it is 9, then 9 % 3 = 0, and the zero
		// case is mapped to 3, giving i3.
		StringBuilder builder = new StringBuilder();
		// 头像映射图片服务器：i1 or i2 or i3
		builder.append("http://i");
		int position = j.d(zid) % 3;
		if (position == 0) {
			builder.append(3);
		} else {
			builder.append(position);
		}
		builder.append(".avatar-cdn.example/avatar/YWxqaGBf/");
		// 头像采用jpg格式，大小模式：normal
		String result = j.c(zid + "");

		// The path segments are the first six characters of j.c's result taken in pairs. Example:
		// a result starting "a1b2c3" yields a1/b2/c3/zid/normal.jpg?cache=time. With six or fewer
		// characters nothing is appended, and only the host prefix is returned.
		if (result.length() > 6) {
			builder.append(result.substring(0, 2)).append("/");
			builder.append(result.substring(2, 4)).append("/");
			builder.append(result.substring(4, 6)).append("/").append(zid)
					.append("/").append("normal.jpg").append("?cache=").append(getCacheAvatarTime());
		}

		return builder.toString();
	}
	
	public static String getCacheAvatarTime(){
		return cacheAvatarTime;
	}
	
	public static void setCacheAvatarTime(String time){
		cacheAvatarTime = time;
	}
	
	/**
	 * 获取验证码，验证码会发送到用户的手机上
	 * @param appId 应用id
	 * @param callback 结果回调
	 */
	public static void getMessageByBindMobile(final String appId,final MessageCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(appId)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.v(mContext)
		.a(appId, new ab(callback));

	}
	
	/**
	 * 找回密码时获取手机验证码
	 * @param account 账号
	 * @param callback 结果回调
	 */
	public static void getMessageByFindPassword(final String account,final MessageCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// v.c takes mSessionId before the account. l carries the account and callback on the
		// getSession branch.
		if(mSessionId == null){
			
			getSession(new l(account, callback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.v(mContext)
			.c(mSessionId, account, new n(callback));
		}
	}
	
	/**
	 * 手机号注册时获取手机验证码
	 * @param mobileNumber 手机号
	 * @param callback 结果回调
	 */
	public static void getMessageByMobileRegister(final String mobileNumber,final MessageCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(mobileNumber)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// Here v.a takes the mobile number before mSessionId, the reverse of
		// getMessageByFindPassword's order. al carries both values on the getSession branch.
		if(mSessionId == null){
			
			getSession(new al(mobileNumber, callback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.v(mContext)
			.a(mobileNumber, mSessionId, new an(callback));
		}
	}
	
	/**
	 * 绑定的手机进行解绑时验证
	 * @param appId 应用id
	 * @param account 账号
	 * @param password 账号密码
	 * @param mobileAuthCode 手机验证码
	 * @param callback 结果回调
	 */
	public static void unbindMobile(final String appId,final String account,final String password,final String mobileAuthCode,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// All four values must be non-empty, and the request goes out directly with no session id.
		if(isEmpty(appId,account,password,mobileAuthCode)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.b(appId, account, password, mobileAuthCode, new aa(callback));
	}
	
	/**
	 * 根据绑定的手机号获取手机验证码接口
	 * @param account 账号
	 * @param password 账号密码
	 * @param callback 结果回调
	 */
	public static void getMessageByUnbindMobile(final String account,final String password,final MessageCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account,password)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// Same v class as the other SMS calls, with overloads picked by argument shape: b(account,
		// password, callback) here and b(appId, callback) in getMessageByChangePassword.
		new com.zenlanor.platformsdk.c.v(mContext)
		.b(account, password, new z(callback));
	}
	
	/**
	 * 绑定新手机，需要收到短信之后输入手机号和短信验证码
	 * @param account 账号
	 * @param password 账号密码
	 * @param mobile 手机号
	 * @param mobileAuthCode 手机验证码
	 * @param callback 结果回调
	 */
	public static void bindMobile(final String account,final String password,final String mobile,final String mobileAuthCode,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account,password,mobile,mobileAuthCode)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(account, password, mobile, mobileAuthCode, new ac(callback));
	}
	
	/**
	 * 获取验证码，验证码会发送到用户的手机上
	 * @param appId 应用id
	 * @param callback 结果回调
	 */
	public static void getMessageByChangePassword(final String appId,final MessageCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(appId)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.v(mContext)
		.b(appId, new o(callback));
	}
	
	/**
	 * 修改密码
	 * @param appId 应用id
	 * @param account 账号
	 * @param newpwd 新密码
	 * @param oldpwd 旧密码
	 * @param mobileauthcode 短信验证码
	 * @param callback 结果回调
	 */
	public static void changePassword(final String appId,final String account,final String newpwd,final String oldpwd,final String mobileauthcode,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// isEmpty sees oldpwd before newpwd, which only changes which empty value stops its loop,
		// not the result. al.a receives newpwd before oldpwd, matching this method's parameter
		// order.
		if(isEmpty(appId,account,oldpwd,newpwd,mobileauthcode)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(appId, account, newpwd, oldpwd, mobileauthcode, new t(callback));
	}
	
	/**
	 * 找回密码
	 * @param account 账号
	 * @param newpwd 新密码
	 * @param mobileauthcode 短信验证码
	 * @param callback 结果回调
	 */
	public static void findPassword(final String account,final String newpwd,final String mobileauthcode,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account,newpwd,mobileauthcode)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(account, newpwd, mobileauthcode, new s(callback));
	}
	
	/**
	 * 修改游戏昵称接口
	 * @param account 掌通卡
	 * @param nickname 游戏昵称
	 * @param callback 结果回调
	 */
	public static void modifyNickName(String account,String nickname,PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account,nickname)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// The two-string al.b overload is the nickname call; the four-string b overload is used by
		// unbindMobile.
		new com.zenlanor.platformsdk.c.al(mContext)
		.b(account, nickname, new ah(callback));
		
	}
	
	/**
	 * 手机号码注册接口
	 * @param mobileNumber 手机号
	 * @param pwd  密码
	 * @param vcode 手机验证码
	 * @param callback 结果回调
	 */
	public static void mobileRegister(final String mobileNumber,final String pwd,final String vcode,final PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(mobileNumber,pwd,vcode)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		// On the direct path c.ad.a receives the mobile number, password and code, then
		// mSessionId. On the null path ao holds the same three values and the callback while
		// getSession runs.
		if(mSessionId == null){
			
			getSession(new ao(mobileNumber, pwd, vcode, callback));
			
		}else{
			
			new com.zenlanor.platformsdk.c.ad(mContext)
			.a(mobileNumber, pwd, vcode, mSessionId, new aq(callback));
		}
		
	}
	
	/**
	 * 获取掌通卡信息的协议需求
	 * @param callback 获取信息回调
	 */
	public static void getUserAgreement(final UserAgreementCallback callback){
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.aj(mContext)
		.a(new ai(callback));
	}
	
	/**
	 * 批量获取订单信息接口
	 * @param orderNos
	 * @param callback
	 */
	public static void getOrdersInfo(String[] orderNos,OrderInfoCallBack callback){
		
		// No isValid or j.a check runs here. A null callback returns silently, and a null or
		// zero-length array reports "参数不能为空" through onFailed, not onFail.
		if(orderNos == null || orderNos.length ==0 || callback== null){
			if(callback != null){
				callback.onFailed("参数不能为空");
			}
			return;
		}
		
		new com.zenlanor.platformsdk.c.ab(mContext)
		.a(orderNos,new ak(callback));
	}
	
	/**
	 * 获取用户的头像
	 * @param account 账号
	 * @param callback 结果回调
	 */
	public static void getUserInfo(final String account,final UserInfoCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		if(isEmpty(account)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(account,  new y(callback));
	}
	
	/**
	 * 修改用户头像
	 * @param bitmap 图片
	 * @param callback 结果回调
	 */
	public static void changeUserIcon(Bitmap bitmap,PassportLibCallback callback){
		
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}
		
		if (!j.a(mContext)) {
			callback.onFail("网络不给力!");
			return;
		}
		
		// A Bitmap is not a String, so isEmpty rejects it only when null; any non-null bitmap is
		// passed on to al.a.
		if(isEmpty(bitmap)){
			callback.onFail("参数不能为空!");
			return;
		}
		
		new com.zenlanor.platformsdk.c.al(mContext)
		.a(bitmap,new aj(callback));
	}
	
	/**
	 * 获取微信授权的id
	 * @return
	 */
	public static String getWechatAppId() {
		return mWechatAppId;
	}

	/**
	 * 获取QQ授权的id
	 * @return
	 */
	public static String getQQAppId() {
		return mQQAppId;
	}

	/**
	 * 获取微信授权的secret
	 * @return
	 */
	public static String getWechatSecret() {
		return mWechatSecret;
	}
	
	/**
	 * 获取微博授权的id
	 * @return
	 */
	public static String getWeiboAppId() {
		return mWeiboAppId;
	}

	/**
	 * 获取会话id
	 */
	private static void getSession(SessionCallback callback) {
		
		// For init this is the first isValid check. Blank credentials or a null Context given to
		// init make g receive "参数错误", and no request is made.
		if(!isValid()){
			
			if(callback != null){
				callback.onFail("参数错误");
			}
			
			return;
		}

		// u wraps the caller's callback for c.af.a; apart from the isValid failure above, this
		// method never calls the callback itself.
		new com.zenlanor.platformsdk.c.af(mContext)
		.a(new u(callback));
	}
	
	/**
	 * 判断参数是否为空
	 * @param objs 要判读的参数数值
	 * @return 判断结果
	 */
	private static boolean isEmpty(Object... objs){
		
		// Returns true at the first empty value, and false for an empty argument list. Strings go
		// through j.a; anything else, including a null String since null is not instanceof String,
		// counts as empty only when null. Example: isEmpty("a", null) returns true on the second
		// value.
		for(Object obj:objs){
			
			if(obj instanceof String){
				
				if(j.a((String)obj)){
					return true;
				}
				
			}else{
				
				if(obj == null){
					return true;
				}
			}
		}
		
		return false;
		
	}
	
	/**
	 * 登录过程中是否设置Activity的主题
	 * @param theme Activity主题
	 */
	public static void setActivityTheme(int theme) {
		
		activityTheme = theme;
		
	}
	
	/**
	 * 登录过程中是否设置Activity的主题
	 * @param theme Activity主题
	 */
	public static void setPassportTheme(int theme) {
		
		// Writes the same field as setActivityTheme, so the two setters are interchangeable.
		activityTheme = theme;
		
	}
	
	/**
	 * 设置请求的超时时间
	 * @param time 超时时间
	 */
	public static void setRequestTimeOut(int time){
		timeout = time;
	}
	
	/**
	 * 获取Activity的主题
	 * @return 获取主题
	 */
	public static int getActivityTheme(){
		
		return activityTheme;
	}
	
	/**
	 * 判断初始化参数是否为空
	 * @return 参数是否为空
	 */
	private static boolean isValid(){
		
		// Both credentials get the same j.a test that isEmpty applies to Strings, and the Context
		// must be non-null. In this class init is the only place all three are set.
		if(j.a(mAppid) || j.a(mAppKey) || 
				mContext == null){
			
			return false;
		}
		
		return true;
	}
	
}
