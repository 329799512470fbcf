/*
 * Maps an AppModel's download state code to the label, text color and background drawable of one
 * download-manager button, each through its own switch over the same codes. Unlisted codes get an
 * empty label, the superclass color and no drawable. init turns progress display on, so states 1
 * and 2 show a percentage.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;

/**
 * 下载管理词条的按钮，一个游戏对应一个此按钮
 */
public class ManagerDownloadButton extends BaseDownloadButton {
	public ManagerDownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public ManagerDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public ManagerDownloadButton(Context context) {
		super(context);
		init();
	}

	public void init() {
		setShowProgress(true);
	}

	@Override
	protected String getButtonText(AppModel downloadDo) {
		String buttonText = "";
		switch (downloadDo.getDownloadState()) {
			case 0: // 未下载
				// State 0 shows the update label only when an update is needed, and no text
				// otherwise.
				buttonText = downloadDo.isNeedUpdate() ? "更新" : "";
				break;
			case 1: // 下载中
			case 2:
				if (isShowProgress()) {
					// A zero total size shows the unknown label instead of dividing by zero;
					// otherwise downloaded size times 100 over total size gives the percent, so
					// 3,500,000 of 10,000,000 shows 35%.
					if (0 == downloadDo.getSize()) {
						buttonText = "未知";
					} else {
						buttonText = (downloadDo.getDownloadedSize() * 100L / downloadDo.getSize()) + "%";
					}
				} else {
					buttonText = "";
				}

				break;
			case 4: // 暂停时
				buttonText = "继续";
				break;
			case 8: // 已下载
				buttonText = "安装";
				break;
			case 16: // 下载失败
				buttonText = downloadDo.isNeedUpdate() ? "更新" : "重试";
				break;
			case 32: // 已安装
				buttonText = downloadDo.isNeedUpdate() ? "更新" : "启动";
				break;
			case 64:
			case 128:
				buttonText = "等待";
				break;
			default:
				buttonText = "";
				break;

		}
		return buttonText;
	}

	@Override
	protected int getButtonTextColor(AppModel downloadDo) {
		int color = 0;
		switch (downloadDo.getDownloadState()) {
			case 0: // 未下载
				// This check reads the button's own model from getDownloadModel rather than
				// downloadDo; both outcomes give green.
				if (getDownloadModel().isNeedUpdate()) {
					color = getResources().getColor(R.color.global_bt_bg_green);
					break;
				}
				// 无需更新时同样落到绿色
			case 1:// 下载中
			case 2:
			case 8:// 已下载
			case 16: // 下载失败时显示
				color = getResources().getColor(R.color.global_bt_bg_green);
				break;
			case 4: // 暂停时
				color = getResources().getColor(R.color.global_bt_bg_blue);

				break;
			case 32: // 已安装
			case 64:
			case 128:
				color = getResources().getColor(R.color.global_bt_bg_orange);
				break;
			default:
				color = super.getButtonTextColor(downloadDo);
				break;
		}
		return color;
	}

	@Override
	protected Drawable getButtonDrawable(AppModel downloadDo) {
		Drawable dw = null;
		switch (downloadDo.getDownloadState()) {

			case 16: // 下载失败时显示
			case 0: // 未下载
				// Both branches load the same green selector, so states 0 and 16 look alike
				// whether or not an update is needed.
				if (downloadDo.isNeedUpdate()) {
					dw = getResources().getDrawable(R.drawable.selector_bg_rect_green);
				} else {
					dw = getResources().getDrawable(R.drawable.selector_bg_rect_green);
				}
				break;
			case 1:// 下载中
			case 2:
				dw = getResources().getDrawable(R.drawable.manager_download_progress);

				break;
			case 8:// 已下载
				dw = getResources().getDrawable(R.drawable.selector_bg_rect_green);
				break;
			case 4: // 暂停时
				dw = getResources().getDrawable(R.drawable.selector_bg_rect_blue);
				break;
			case 32: // 已安装
				dw = getResources().getDrawable(R.drawable.selector_bg_rect_yellow);
				break;
			case 64:
			case 128:
				dw = getResources().getDrawable(R.drawable.selector_bg_rect_yellow);
				break;
			default:
				dw = null;
				break;
		}
		return dw;
	}
}
