/*
 * Builds one of three variants of a single dialog layout, chosen by the factory used: asking
 * whether to import, showing import progress, or offering a retry after a failure. The type is
 * fixed at construction, and onCreate sets the message, the progress view and the confirm button
 * to match. The window is sized to 85% of the screen width. Either button dismisses the dialog and
 * then reports OkClick or CancelClick to the callback, if there is one.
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
 * 旧版栏目订阅导入到攻略订阅时的三个对话框：询问导入、导入中、导入失败重试。
 */
public class StrategyDialog extends Dialog implements View.OnClickListener {

	public interface ImportDialogCallBack {
		void OkClick();

		void CancelClick();
	}

	/**
	 * Picks the content in onCreate. Any other value falls to the ask-to-import layout.
	 */
	private static final int TYPE_IMPORT = 1;
	private static final int TYPE_IMPORTING = 2;
	private static final int TYPE_RETRY = 3;

	private final int type;
	private final ImportDialogCallBack callBack;

	private StrategyDialog(Context context, int type, ImportDialogCallBack callBack) {
		super(context, R.style.Transparent_Dialog);
		this.type = type;
		this.callBack = callBack;
	}

	public static StrategyDialog createImportDialog(Context context, ImportDialogCallBack callBack) {
		return new StrategyDialog(context, TYPE_IMPORT, callBack);
	}

	public static StrategyDialog createImportIngDialog(Context context, ImportDialogCallBack callBack) {
		StrategyDialog dialog = new StrategyDialog(context, TYPE_IMPORTING, callBack);
		// 导入过程中不能点外面关闭
		dialog.setCancelable(false);
		return dialog;
	}

	public static StrategyDialog createImportRetryDialog(Context context, ImportDialogCallBack callBack) {
		return new StrategyDialog(context, TYPE_RETRY, callBack);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.strategy_import_dialog);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: a 1080 px wide screen gives a 918 px dialog.
		p.width = (int) (dm.widthPixels * 0.85);
		getWindow().setAttributes(p);

		TextView tv = (TextView) findViewById(R.id.tv);
		View progress = findViewById(R.id.views_import_progress);
		TextView sure = (TextView) findViewById(R.id.sure);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		switch (type) {
		case TYPE_IMPORTING:
			tv.setText(R.string.views_strategy_importing);
			progress.setVisibility(View.VISIBLE);
			// The progress variant hides the confirm button and leaves only cancel.
			sure.setVisibility(View.GONE);
			break;
		case TYPE_RETRY:
			tv.setText(R.string.views_strategy_import_fail);
			progress.setVisibility(View.GONE);
			sure.setText(R.string.views_retry);
			break;
		default:
			tv.setText(R.string.views_strategy_import_ask);
			progress.setVisibility(View.GONE);
			sure.setText(R.string.views_import);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback runs, so the callback can open the next variant without
		// this one still showing.
		dismiss();
		if (callBack == null) {
			return;
		}
		if (v.getId() == R.id.sure) {
			callBack.OkClick();
		} else if (v.getId() == R.id.cancel) {
			callBack.CancelClick();
		}
	}
}
