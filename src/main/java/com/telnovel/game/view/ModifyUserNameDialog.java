/*
 * Lets the logged-in user change their nickname through an edit box pre-filled with the current
 * name, a confirm button and a close button. Confirming trims the input and checks, in order, that
 * it is non-empty, that the network is up and that it fits the length limit. Only a changed name
 * is sent to PassportLib. On success the dialog closes, the listener gets the new name and the
 * stored user record is updated. On failure the dialog closes, the listener is told the rename was
 * cancelled and the server's message is shown.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.callback.PassportLibCallback;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;

public class ModifyUserNameDialog extends Dialog implements android.view.View.OnClickListener {

	public interface OnRenameListener{
		void OnSuccess(String newName);
		void OnCancelReName();
	}
	private OnRenameListener renameListener = null;
	private Context context;
	private String username;
	private EditText userNameEdit;
	private ImageView close;
	private LinearLayout modify_warning_layout;
	private TextView warning_text;
	private ProgressBar loading_progressBar;
	/**
	 * Maximum nickname length in String.length() units, which count UTF-16 chars; 16 letters pass,
	 * while 17 are refused with a toast.
	 */
	private int nameLength = 16;

	private ModifyUserNameDialog(Context context,int theme) {
		super(context,theme);
	}
	private ModifyUserNameDialog(Context context) {
		this(context, R.style.Transparent_Dialog);
	}
	/**
	 * The only public constructor. username is the current name: it pre-fills the box and is
	 * compared with the input so that an unchanged submission is skipped.
	 */
	public ModifyUserNameDialog(Context context,String username, OnRenameListener renameListener) {
		this(context,R.style.Transparent_Dialog);
		this.renameListener = renameListener;
		this.context = context;
		this.username = username;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		setWindow();
		findViewById(R.id.my_rename_sure_btn).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		modify_warning_layout = (LinearLayout)findViewById(R.id.modify_warning_layout);
		warning_text = (TextView)findViewById(R.id.warning_text);
		loading_progressBar = (ProgressBar)findViewById(R.id.loading_progressBar);
		modify_warning_layout.setVisibility(View.GONE);
		loading_progressBar.setVisibility(View.GONE);
		userNameEdit = (EditText) findViewById(R.id.userName);
		// The box is filled only when a user is logged in; otherwise it starts empty.
		if (PPUtil.getLoginedUser() != null) {
			userNameEdit.setText(username);
		}
		userNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only insertions (count above zero) hide the warning; pure deletions leave it
				// showing.
				if(count>0){
					warning_text.setText("");
					modify_warning_layout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void setWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (MainApplication.screenHight * 0.5); // 高度设置为屏幕的0.5
		p.width = (int) (MainApplication.screenWidth * 0.9); // 宽度设置为屏幕的0.9
		p.alpha = 1.0f; // 设置本身透明度
		getWindow().setAttributes(p); // 设置生效
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.my_rename_sure_btn:
			rename(userNameEdit.getText().toString().trim());
			break;
		default:
			renameListener.OnCancelReName();
			break;
		}
	}
	private void rename(final String mUserName) {
		TestUtils.logI("用户写的新名字：" + mUserName);
		if (TextUtils.isEmpty(mUserName)) {
			modify_warning_layout.setVisibility(View.VISIBLE);
			warning_text.setText("昵称不能为空");
		}else if(!CheckNetWorkStatus.isNetworkAvailable(context)){
			UIHelper.toast(context,"哎呀，手机好像是没连上网~");
		} else{
			modify_warning_layout.setVisibility(View.GONE);
			// 名字过长时不做修改
			if (mUserName.length() > nameLength) {
				ToastUtil.showMessageText(context,"昵称的名字不能超过16个字符");
			} else if (!username.equals(mUserName) && PhoneUtils.isNetworkAvailable(MainApplication.getContext())) {
				loading_progressBar.setVisibility(View.VISIBLE);
				// Without a logged-in user nothing is sent to the server.
				final PPUserBean user = PPUtil.getLoginedUser();
				if (user == null) {
					loading_progressBar.setVisibility(View.GONE);
					return;
				}
				// On success, the listener is called before the user bean's nickname is changed
				// and saved through DBUtil3X, so the listener sees the new name only through its
				// argument.
				PassportLib.modifyNickName(user.getUid(), mUserName, new PassportLibCallback() {
					@Override
					public void onSuccess() {
						TestUtils.logI("修改昵称成功：statusCode：" + mUserName + ", content" + mUserName);
						loading_progressBar.setVisibility(View.GONE);
						dismiss();
						renameListener.OnSuccess(mUserName);
						// 刷新用户信息
						user.setNickname(mUserName);
						DBUtil3X.addUser(user);
					}
					@Override
					public void onFail(String errorMsg) {
						loading_progressBar.setVisibility(View.GONE);
						dismiss();
						renameListener.OnCancelReName();
						ToastUtil.showBigToastView(context,errorMsg);
						TestUtils.logI("修改昵称错误：statusCode：" + errorMsg + ", errMsg" + errorMsg);
					}
				});
			} else {
				// An unchanged name with the network up just closes the dialog without a request.
				if(!PhoneUtils.isNetworkAvailable(context)){
					ToastUtil.showMessageText(context,"手机没连上网");
				}else{
					dismiss();
				}
			}
		}
	}
	
	
}
