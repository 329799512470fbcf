/*
 * Builds one menu cell from a StrategyMenu: it inflates a fixed layout, then sets the name, the
 * text and background colours, and the visibility of the download widgets. Only menus of type "8"
 * show the progress bar and the upgrade mark, and the new-count badge starts hidden. After
 * construction the caller drives the cell through its refresh methods for progress, enabled state,
 * badge count and the upgrade mark.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.StrategyMenu;

/**
 * 攻略详情页的一个菜单格：菜单名(按菜单给的颜色)、新内容数角标、
 * 扩展包菜单(类型8)的下载进度和“可升级”标记。
 */
public class CYouMenuItem extends LinearLayout {

	/**
	 * The menu this cell was built from, kept so callers can map a tapped cell back to its data.
	 */
	private final StrategyMenu mStrategyMenu;
	private final TextView mNameView;
	private final TextView mNewCountView;
	private final ImageView mUpgradeView;
	private final ProgressBar mProgressBar;

	public CYouMenuItem(Context context, StrategyMenu menu) {
		super(context);
		setOrientation(VERTICAL);
		mStrategyMenu = menu;
		// Inflates into this view itself, so the finds below search the cell's own children.
		LayoutInflater.from(context).inflate(R.layout.views_menu_item, this, true);
		mNameView = (TextView) findViewById(R.id.views_menu_name);
		mNewCountView = (TextView) findViewById(R.id.views_menu_new_count);
		mUpgradeView = (ImageView) findViewById(R.id.views_menu_upgrade);
		mProgressBar = (ProgressBar) findViewById(R.id.downloadGameBtn);
		mNameView.setText(menu.getMenuName());
		// The name colour and the background colour both go through setColor, so a missing or bad
		// value keeps the layout default.
		setColor(menu.getNameColor(), true);
		setColor(menu.getBgColor(), false);
		// The type is compared as a string, so a null menu type counts as not 8.
		boolean isPackage = "8".equals(menu.getMenuType());
		mProgressBar.setVisibility(isPackage ? View.VISIBLE : View.GONE);
		mUpgradeView.setVisibility(isPackage ? View.VISIBLE : View.GONE);
		mNewCountView.setVisibility(View.GONE);
	}

	/**
	 * Adds a leading '#' when it is missing, so "ff6600" and "#ff6600" parse the same; text
	 * chooses between the name colour and the background.
	 */
	private void setColor(String color, boolean text) {
		if (TextUtils.isEmpty(color)) {
			return;
		}
		try {
			// Color.parseColor throws IllegalArgumentException for unknown formats; that is caught
			// below and the colour is skipped.
			int c = Color.parseColor(color.startsWith("#") ? color : "#" + color);
			if (text) {
				mNameView.setTextColor(c);
			} else {
				setBackgroundColor(c);
			}
		} catch (IllegalArgumentException e) {
			// 服务器给的颜色不合法时用默认色
		}
	}

	public StrategyMenu getmStrategyMenu() {
		return mStrategyMenu;
	}

	/** 下载进度 0 ~ 1 */
	public void refreshProgress(double rate) {
		// Clamps rate to 0..1 and then scales it to the bar's max; with max 100, a rate of 0.456
		// gives 46, and 1.7 gives 100.
		int p = (int) Math.round(Math.max(0d, Math.min(1d, rate)) * mProgressBar.getMax());
		mProgressBar.setProgress(p);
	}

	/** 下载中不能再点 */
	public void disableMenuItem(boolean disable) {
		// Both flags are flipped together, so the cell neither looks enabled nor takes clicks
		// while disabled.
		setEnabled(!disable);
		setClickable(!disable);
	}

	/** 新内容数，0 或空隐藏角标 */
	public void refreshNewCount(String count) {
		// Falls back to 0 for empty or non-numeric input, which hides the badge; " 5 " is trimmed
		// and parsed as 5.
		int n = 0;
		try {
			n = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
			n = 0;
		}
		// Counts above 99 are capped on screen, so "120" shows "99+"; negative numbers hide the
		// badge as 0 does.
		mNewCountView.setText(n > 99 ? "99+" : String.valueOf(n));
		mNewCountView.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
	}

	public void hiddenUpgradeImageView() {
		mUpgradeView.setVisibility(View.GONE);
	}
}
