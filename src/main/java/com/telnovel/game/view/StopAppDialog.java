/*
 * Shows a confirmation dialog with a message and two buttons, and forwards each press to a
 * StopAppDialogCallBack before dismissing. onCreate reads the message and button labels from plain
 * fields once. Setters therefore only take effect if called before the dialog is first created,
 * and later calls leave the views unchanged. The window size is derived from screen dimensions
 * stored in MainApplication.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;

public class StopAppDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private String showText = "你确定要取消下载任务吗？";

	/**
	 * When empty, the button keeps the label defined in the layout. onCreate only replaces the
	 * label when this is non-empty.
	 */
	private String showSureText = "";

	private String showCancelText = "";

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShowSureText() {
		return showSureText;
	}

	public void setShowSureText(String showSureText) {
		this.showSureText = showSureText;
	}

	public String getShowCancelText() {
		return showCancelText;
	}

	public void setShowCancelText(String showCancelText) {
		this.showCancelText = showCancelText;
	}

	/**
	 * Each constructor stores the callback. It must be non-null, because onClick calls it without
	 * a check.
	 */
	public StopAppDialog(Context context, int theme, StopAppDialogCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.callBack = callBack;
	}

	public StopAppDialog(Context context, StopAppDialogCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
	}

	public StopAppDialog(Context context, boolean cancelable, OnCancelListener cancelListener,
			StopAppDialogCallBack callBack) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.callBack = callBack;
	}

	private StopAppDialogCallBack callBack;

	public interface StopAppDialogCallBack {
		void sureButton();

		void cancelButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_recourd_dialog_layout);
		setWindow();
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		((TextView) findViewById(R.id.tv)).setText(showText);
		// TextUtils.isEmpty treats null and "" alike, so either value keeps the layout's own
		// label.
		if (!TextUtils.isEmpty(showSureText)) {
			((TextView) findViewById(R.id.sure)).setText(showSureText);
		}
		if (!TextUtils.isEmpty(showCancelText)) {
			((TextView) findViewById(R.id.cancel)).setText(showCancelText);
		}

	}

	private void setWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window takes half the screen height and 90% of its width. For example, a 1920 by
		// 1080 screen gives a window 960 pixels high and 972 pixels wide.
		p.height = (int) (MainApplication.screenHight * 0.5);
		p.width = (int) (MainApplication.screenWidth * 0.9);
		p.alpha = 1.0f;
		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			callBack.sureButton();
			break;
		case R.id.cancel:
			callBack.cancelButton();
			break;
		default:
			break;
		}
		// Dismiss runs after the switch for every clicked view, including ids not matched above.
		dismiss();

	}
}
