/*
 * Shows a one-line confirm dialog sized to 85% of the screen width. The text can be set before or
 * after the dialog is created: it is stored, and also written into the view when that view already
 * exists. Either button closes the dialog, and only the sure button calls the callback.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 通用确认对话框：显示一句提示，确定时回调 sureButton，取消只关闭。
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {

	private String showText = "";
	private GeneralDialogCallBack callBack;

	public interface GeneralDialogCallBack {
		void sureButton();
	}

	public GeneralDialog(Context context, int theme, GeneralDialogCallBack callBack) {
		super(context, theme);
		this.callBack = callBack;
	}

	/**
	 * When the TextView is not found the text is only stored, and onCreate applies it later.
	 */
	public void setShowText(String showText) {
		this.showText = showText;
		TextView tv = (TextView) findViewById(R.id.tv);
		// Without the view there is nothing to update yet.
		if (tv != null) {
			tv.setText(showText);
		}
	}

	public String getShowText() {
		return showText;
	}

	/**
	 * Runs once, at the first show; it uses whatever text was stored before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_layout);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// On a 1080px-wide screen the dialog is 918px wide.
		p.width = (int) (dm.widthPixels * 0.85);
		getWindow().setAttributes(p);
		((TextView) findViewById(R.id.tv)).setText(showText);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	/**
	 * Both buttons come here; cancel only closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		// Closes before the callback, so a callback that opens another dialog does not stack it on
		// top of this one.
		dismiss();
		if (v.getId() == R.id.sure && callBack != null) {
			callBack.sureButton();
		}
	}
}
