/*
 * A SimpleDownloadButton for strategy pages that colours text and background by download state.
 * States 0 and 16 are green and 8 is orange. State 32 is blue when an update is needed and yellow
 * otherwise. Other states take the parent's text colour but get a null background.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;

/**
 * 用于攻略中的下载按钮
 */
public class StrategyDownloadButton extends SimpleDownloadButton {

    public StrategyDownloadButton(Context context) {
        super(context);
    }

    public StrategyDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrategyDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置属性：按钮的前景色
     */
    protected int getButtonTextColor(AppModel app) {
        switch (app.getDownloadState()) {
        case 0:
        case 16:
            return getResources().getColor(R.color.global_bt_bg_green);
        case 32:// 已安装
            // Reads the update flag from getDownloadModel(), the button's own model, not from the
            // app argument.
            if (getDownloadModel().isNeedUpdate()) {// 需要更新
                return getResources().getColor(R.color.global_bt_bg_blue);
            } else {// 无需更新
                return getResources().getColor(R.color.global_bt_bg_yellow);
            }
        case 8:
            return getResources().getColor(R.color.global_bt_bg_orange);

        default:
            return super.getButtonTextColor(app);
        }
    }

    /**
     * 设置属性：按钮的背景色
     */
    protected Drawable getButtonDrawable(AppModel app) {
        // Stays null for any state not listed, so the caller receives no drawable for it.
        Drawable btnDrawable = null;
        switch (app.getDownloadState()) {
        case 0:
        case 16:
            btnDrawable = getResources().getDrawable(R.drawable.selector_bg_rect_green);
            break;
        case 32:// 已安装
            if (app.isNeedUpdate()) {// 需要更新
                btnDrawable = getResources().getDrawable(R.drawable.selector_bg_rect_blue);
            } else {// 无需更新
                btnDrawable = getResources().getDrawable(R.drawable.selector_bg_rect_yellow);
            }
            break;
        case 8:
            btnDrawable = getResources().getDrawable(R.drawable.selector_bg_rect_orange);
            break;
        default:
            break;
        }

        return btnDrawable;
    }

    /**
     * 开始执行下载
     */
    protected void startDownload(AppModel appModel) {

        // Delegates unchanged to the parent download start.
        super.startDownload(appModel);

    }
}
