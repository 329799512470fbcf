/*
 * Shows a fixed-size confirmation dialog with a message and two text buttons, and reports the
 * pressed button to an optional DialogInterface.OnClickListener. Text set before onCreate is kept
 * in fields and copied into the views when the layout is inflated. After that, setMsg also updates
 * the view directly.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
	/**
	 * When null, a button press only dismisses the dialog.
	 */
	private OnClickListener mDialogClickListener;

	private TextView mMsgView;
	private TextView mPositiveButton, mNegativeButton;

	/**
	 * These defaults are shown unless replaced. Only the message has a setter here.
	 */
	private String mMsg = "亲，你确定删除吗？";
	private String mPositive = "确定";
	private String mNegative = "取消";

	public CommonDialog(Context context) {
		super(context, R.style.Transparent_Dialog);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_layout);
		initWindow();

		mMsgView = (TextView) findViewById(R.id.tv);
		mPositiveButton = (TextView) findViewById(R.id.sure);
		mNegativeButton = (TextView) findViewById(R.id.cancel);

		mMsgView.setText(mMsg);
		mPositiveButton.setText(mPositive);
		mNegativeButton.setText(mNegative);
		mPositiveButton.setOnClickListener(this);
		mNegativeButton.setOnClickListener(this);

	}

	private void initWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window size comes from screen dimensions held in MainApplication. For example, a
		// 1920-pixel height and a 1080-pixel width give a window 576 pixels high and 864 pixels
		// wide.
		p.height = (int) (MainApplication.screenHight * 0.3);
		p.width = (int) (MainApplication.screenWidth * 0.8);
		p.alpha = 1.0f;
		getWindow().setAttributes(p);
	}

	public void setDialogListener(final OnClickListener dialogClickListener) {
		mDialogClickListener = dialogClickListener;
	}

	public void setMsg(String msg) {
		mMsg = msg;

		// Before onCreate the view is still null, so only the field is stored, and onCreate
		// applies it later.
		if (mMsgView != null) {
			mMsgView.setText(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// The dialog is dismissed before the listener runs, so the listener sees an already
			// dismissed dialog.
			dismiss();
			if (mDialogClickListener != null)
				mDialogClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			break;
		case R.id.cancel:
			dismiss();
			if (mDialogClickListener != null)
				mDialogClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			break;
		default:
			break;
		}

	}
}
