/*
 * Shows a fixed-size prompt asking the user to log in. It has a login button and a second button
 * whose label and role depend on whether a gift callback was supplied. The login button starts a
 * passport login through PPUtil and closes the dialog at once. The login result arrives later
 * through a callback, which forwards it to the optional success or failure listener and shows a
 * toast. The second button closes the dialog and then runs the gift callback and the cancel
 * listener, whichever are set.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ToastUtil;

/**
 * 弹出的登陆提示Dialog
 */

public class LoginDialog extends Dialog implements View.OnClickListener {

	public interface CancelBackListener {
		/**
		 * <p>点击取消按钮处理</p>
		 */
		public void cancel();
	}

	public interface LoginSuccessListener {
		/**
		 * <p>登陆成功</p>
		 */
		public void loginSuccess();
	}
	
	public interface LoginFailListener {
		/**
		 * <p>登陆失败</p>
		 */
		public void loginFail();
	}
	public interface ImmediateGetCallBack {
		
		/**
		 * <p>立即领取点击处理</p>
		 */
		public void getGift();
	}

	private String showTitle = "";// 显示的标题
	private String showTitleContext = "";// 标题后需要显示的内容
	private String bottomText = "";// 底部按钮显示的文字
	private CancelBackListener cancelBackListener = null;
	private LoginSuccessListener loginSuccessListener = null;
	private LoginFailListener loginFailListener = null;
	/**
	 * Decides the dialog's mode. When it is null, the second button reads as a plain cancel and
	 * the title text says login is needed to claim the gift. When it is set, the second button
	 * offers to claim directly.
	 */
	private ImmediateGetCallBack immediateGetCallBack;
	public LoginDialog(Context context, int theme,ImmediateGetCallBack getGift) {
		super(context, theme);
		mContext = context;
		this.immediateGetCallBack=getGift;
	}

	public LoginDialog(Context context,ImmediateGetCallBack getGift) {
		super(context);
		mContext = context;
		this.immediateGetCallBack=getGift;
	}

	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog_layout);
		setWindow();
		findViewById(R.id.btn_logindialog_login).setOnClickListener(this);
		findViewById(R.id.btn_logindialog_nexttime).setOnClickListener(this);
		if(immediateGetCallBack == null){
			((TextView)findViewById(R.id.tv_logindialog_titlecontent)).setTextColor(mContext.getResources().getColor(R.color.black_game_text));
			((TextView)findViewById(R.id.tv_logindialog_titlecontent)).setText("才能领取礼包");
			((TextView)findViewById(R.id.btn_logindialog_nexttime)).setText("取消");
		}else{
			((TextView)findViewById(R.id.btn_logindialog_nexttime)).setText("直接领取");
		}
	}

	private void setWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Example: with screenHight 1920 and screenWidth 1080, the dialog becomes 960 high and 972
		// wide.
		p.height = (int) (MainApplication.screenHight * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (MainApplication.screenWidth * 0.9); // 宽度设置为屏幕的0.9
		p.alpha = 1.0f; // 设置本身透明度
		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logindialog_login:
			//跳转至登陆界面 
			login(mContext);
			// The dialog is dismissed right after the login starts, so the result callbacks below
			// run when it is already closed; they use mContext, not the dialog's views.
			dismiss();
			break;
		case R.id.btn_logindialog_nexttime:
			// If both callbacks are set, both run after the dialog closes, the gift callback
			// first.
			dismiss();
			if(this.immediateGetCallBack !=null){
				this.immediateGetCallBack.getGift();
			}
			// 如果有登陆后领取礼包需要调用取消时领取的方法 ,则进行回调
			if (cancelBackListener != null) {
				cancelBackListener.cancel();
			}
			break;

		default:
			break;
		}
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getShowTitleContext() {
		return showTitleContext;
	}

	public void setShowTitleContext(String showTitleContext) {
		this.showTitleContext = showTitleContext;
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}

	public CancelBackListener getCancelBackListener() {
		return cancelBackListener;
	}

	public void setCancelBackListener(CancelBackListener cancelBackListener) {
		this.cancelBackListener = cancelBackListener;
	}

	public LoginSuccessListener getLoginSuccessListener() {
		return loginSuccessListener;
	}

	public void setLoginSuccessListener(
			LoginSuccessListener loginSuccessListener) {
		this.loginSuccessListener = loginSuccessListener;
	}

	public LoginFailListener getLoginFailListener() {
		return loginFailListener;
	}

	public void setLoginFailListener(LoginFailListener loginFailListener) {
		this.loginFailListener = loginFailListener;
	}

	/**
	 * <p>登录</p>
	 * @param context
	 */
	private void login(Context context) {

		PPUtil.passportAuth(mContext,new PPUtil.LoginCallback() {

			@Override
			public void onLoginSuccess(PPUserBean user) {

				if(loginSuccessListener!=null){
					loginSuccessListener.loginSuccess();
				}
				
				ToastUtil.showMessageText(mContext,"登录成功");
			}

			// A cancelled login informs neither listener and shows no toast.
			@Override
			public void onCancel() {

			}

			@Override
			public void onLoginFail(String message) {
				if(loginFailListener !=null){
					loginFailListener.loginFail();
				}
				ToastUtil.showMessageText(mContext,"登录失败:"+message);
			}

		});
	}
	
}
