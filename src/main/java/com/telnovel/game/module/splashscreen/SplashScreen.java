/*
 * show and hide share one static dialog and a weak reference to the activity last given to show.
 * Both run their dialog work on the UI thread of that activity. A null activity passed to hide
 * falls back to the remembered one.
 */
package com.telnovel.game.module.splashscreen;

import android.app.Activity;
import android.app.Dialog;

import com.telnovel.game.R;

import java.lang.ref.WeakReference;

/**
 * 闪屏：show 在 Activity 上盖一个全屏 Dialog（launch_screen），JS 页面准备好后 hide 关掉它。
 */
public class SplashScreen {
	private static Dialog mSplashDialog;
	private static WeakReference<Activity> mActivity;

	/** 打开闪屏；activity 为空或正在结束时不做 */
	public static void show(final Activity activity) {
		if (activity == null) {
			return;
		}
		mActivity = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				// A second show while the dialog is up does nothing, so calls to show do not stack
				// splash dialogs.
				if (mSplashDialog != null && mSplashDialog.isShowing()) {
					return;
				}
				mSplashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				mSplashDialog.setContentView(R.layout.launch_screen);
				mSplashDialog.setCancelable(false);
				mSplashDialog.show();
			}
		});
	}

	/** 关闭闪屏；activity 为空时用 show 时的那个 */
	public static void hide(Activity activity) {
		if (activity == null) {
			activity = mActivity == null ? null : mActivity.get();
		}
		if (activity == null) {
			return;
		}
		final Activity current = activity;
		current.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSplashDialog != null && mSplashDialog.isShowing()) {
					if (!current.isFinishing()) {
						mSplashDialog.dismiss();
					}
				}
				// Cleared even when dismiss is skipped for a finishing activity, so the next show
				// builds a new dialog.
				mSplashDialog = null;
			}
		});
	}
}
