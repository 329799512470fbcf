/*
 * Shows a titled confirm dialog whose texts are gathered by the setters and applied once in
 * onCreate. onCreate runs when the dialog is first shown, so setter calls made after that do not
 * change what is on screen. Empty texts keep the layout's default button labels and hide the
 * title. Either button dismisses the dialog and then notifies the callback; closing it any other
 * way, such as with the back key, reaches no callback.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.R;

import cn.sharesdk.framework.Platform;

/**
 * 带标题的两键确认框(解除分享绑定、重新下载等)：确定回调 positiveCancelWeibo，取消回调 negativeCancelWeibo。
 * 文字须在 show() 之前设置。
 */
public class CancelWeiboState extends Dialog implements View.OnClickListener {

	/**
	 * Receives the result of the dialog's two buttons.
	 */
	public interface CancelWeiboCallBack {
		void negativeCancelWeibo();

		/**
		 * This dialog always passes its own construction context with null platform and null
		 * state, so implementations must accept nulls here.
		 */
		void positiveCancelWeibo(Context context, Platform platform, SharePopWindow.ChangeWeiboIconState state);
	}

	private final Context context;
	private final CancelWeiboCallBack callBack;
	private String showText = "";
	private String showTitleText = "";
	private String showSureText = "";
	private String showCancelText = "";

	/**
	 * callBack may be null, in which case the buttons just close the dialog.
	 */
	public CancelWeiboState(Context context, int theme, CancelWeiboCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.callBack = callBack;
	}

	/**
	 * Stored only; it reaches the screen in onCreate, so it must be called before the first show.
	 */
	public void setShowText(String showText) {
		this.showText = showText;
	}

	public void setShowTitleText(String showTitleText) {
		this.showTitleText = showTitleText;
	}

	public void setShowSureText(String showSureText) {
		this.showSureText = showSureText;
	}

	public void setShowCancelText(String showCancelText) {
		this.showCancelText = showCancelText;
	}

	/**
	 * Sizes the window and fills in the stored texts; it runs once per dialog instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.views_title_dialog);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Window width is 85% of the screen width, so 918px on a 1080px-wide screen.
		p.width = (int) (dm.widthPixels * 0.85);
		getWindow().setAttributes(p);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(showTitleText);
		// A title left empty is hidden, not shown as a blank line.
		title.setVisibility(TextUtils.isEmpty(showTitleText) ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.tv)).setText(showText);
		TextView sure = (TextView) findViewById(R.id.sure);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		// The button labels are replaced only when a text was set; otherwise the layout's own
		// labels stay.
		if (!TextUtils.isEmpty(showSureText)) {
			sure.setText(showSureText);
		}
		if (!TextUtils.isEmpty(showCancelText)) {
			cancel.setText(showCancelText);
		}
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * Both buttons come here; the dialog closes first and the callback runs after that.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (callBack == null) {
			return;
		}
		if (v.getId() == R.id.sure) {
			// The sure button reports through the positive path.
			callBack.positiveCancelWeibo(context, null, null);
		} else {
			// Any view other than the sure button counts as cancel.
			callBack.negativeCancelWeibo();
		}
	}
}
