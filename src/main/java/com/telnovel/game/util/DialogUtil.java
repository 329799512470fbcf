/*
 * Builds AlertDialog-based prompts: a confirm/cancel dialog, notices, a non-cancelable wait
 * spinner, a game recommendation list and a version update prompt. Empty button labels fall back
 * to string resources through orDefault, and an empty title leaves a dialog untitled. Most create
 * methods return the dialog for the caller to show, while gameRecommendDialog and the show methods
 * display it at once.
 */
package com.telnovel.game.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.List;

/**
 * 通用对话框。create* 返回未显示的对话框，show* 直接显示。
 */
public class DialogUtil {

	/** 两个按钮的回调 */
	public interface CustomDialogCallBack {
		void OkClick();

		void CancelClick();
	}

	/**
	 * Null or empty text gives the resource string, so callers may pass null to get the default
	 * label.
	 */
	private static String orDefault(Context context, String text, int defRes) {
		return TextUtils.isEmpty(text) ? context.getString(defRes) : text;
	}

	/** 标题（可为空）、内容和确定/取消两个按钮 */
	public static Dialog createCommonDialog(Context context, final CustomDialogCallBack callBack, String title,
			String content, String ok, String cancel) {
		// A null callBack still leaves both buttons working; they only close the dialog, as
		// AlertDialog buttons do after their listener runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content)
				.setPositiveButton(orDefault(context, ok, R.string.infra_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callBack != null) {
							callBack.OkClick();
						}
					}
				}).setNegativeButton(orDefault(context, cancel, R.string.infra_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (callBack != null) {
									callBack.CancelClick();
								}
							}
						});
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		return builder.create();
	}

	/** 订阅成功提示 */
	public static Dialog createSubscribeDialog(Context context) {
		// One acknowledge button with no listener, so tapping it just dismisses.
		return new AlertDialog.Builder(context).setMessage(R.string.infra_subscribe_succ)
				.setPositiveButton(R.string.infra_know, null).create();
	}

	/** 等待中 */
	public static Dialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.infra_wait));
		// The back key and outside taps cannot close it; the caller must dismiss it when the work
		// ends.
		dialog.setCancelable(false);
		return dialog;
	}

	/** 询问是否下载秀场应用 */
	public static Dialog createDownloadShowDialog(Context context, CustomDialogCallBack callBack) {
		// No title, a download label for OK, and null cancel text so the default cancel label is
		// used.
		return createCommonDialog(context, callBack, null, context.getString(R.string.infra_download_show),
				context.getString(R.string.infra_download), null);
	}

	/** 推荐游戏：列出未安装的推荐游戏，一键下载全部 */
	public static Dialog gameRecommendDialog(Context context, final List<AppModel> apps) {
		// Names are taken in list order and shown as plain rows; the row listener is null, so
		// downloads start only from the positive button.
		String[] names = new String[apps.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = apps.get(i).getGameName();
		}
		Dialog dialog = new AlertDialog.Builder(context).setTitle(R.string.infra_game_recommend_title)
				.setItems(names, null)
				.setPositiveButton(R.string.infra_game_recommend_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every listed app is tagged with the same download source string, then
						// handed to the framework's download handler, so one tap starts them all.
						for (AppModel app : apps) {
							app.setDownloadPostion("手游首页/推荐弹窗");
							MainApplication.getApp().getCyouSYFramework().handleAcceptDownloadTask(app);
						}
					}
				}).setNegativeButton(R.string.infra_cancel, null).create();
		// Unlike the other create methods, this one shows the dialog itself before returning it.
		dialog.show();
		return dialog;
	}

	public static void showCommonDialog(Context context, String title, String content, String positive,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener) {
		// Same as the full overload with cancelable set to true.
		showCommonDialog(context, title, content, positive, positiveListener, negative, negativeListener, true);
	}

	public static void showCommonDialog(Context context, String title, String content, String positive,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setCancelable(cancelable)
				.setPositiveButton(orDefault(context, positive, R.string.infra_ok), positiveListener)
				.setNegativeButton(orDefault(context, negative, R.string.infra_cancel), negativeListener);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// builder.show() creates and displays in one step; nothing is returned, so the caller
		// cannot dismiss it later.
		builder.show();
	}

	/**
	 * 版本更新：标题、说明、版本号，两个按钮的点击交给监听，点击后关闭对话框。
	 */
	public static Dialog showUpdateDialog(Context context, String title, String desc, String version, String ok,
			final View.OnClickListener okListener, String cancel, final View.OnClickListener cancelListener,
			boolean cancelable) {
		// With no title, the update-title resource is formatted with the version string.
		String fullTitle = TextUtils.isEmpty(title) ? context.getString(R.string.infra_update_title, version) : title;
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(fullTitle).setMessage(desc)
				.setCancelable(cancelable).setPositiveButton(orDefault(context, ok, R.string.infra_ok), null)
				.setNegativeButton(orDefault(context, cancel, R.string.infra_cancel), null).create();
		// Shown before the buttons are wired because getButton returns null until the dialog is
		// shown.
		dialog.show();
		// Setting the button view's own listener replaces AlertDialog's click handling, including
		// its automatic close, so dismiss is called here after the caller's listener.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
