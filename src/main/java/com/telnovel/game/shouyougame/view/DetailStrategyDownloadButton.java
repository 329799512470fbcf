/*
 * Same detail download button worded for the strategy guide: it keeps the parent's message
 * handling and state-to-label mapping and swaps only the texts.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.shouyougame.bean.AppModel;

public class DetailStrategyDownloadButton extends DetailDownloadButton {

    public DetailStrategyDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetailStrategyDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailStrategyDownloadButton(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init sets 下载游戏, so this text replaces it.
        setDefaultText("下载最强攻略");
    }

    @Override
    protected String getButtonText(AppModel appModel) {
        String text;
        switch (appModel.getDownloadState()) {
        case 8: // 安装
            text = "安装最强攻略";
            break;
        case 32:// 升级状态
            text = appModel.isNeedUpdate() ? "更新最强攻略" : "启动最强攻略";
            break;
        default:
            text = getDefaultText();
            break;
        }
        return text;
    }

    @Override
    public String getDefaultText() {
        // When no update is needed, super.getDefaultText() repeats the parent's update check,
        // which is also false, so the text comes from SimpleDownloadButton's default text.
        return getDownloadModel().isNeedUpdate() ? "更新最强攻略" : super.getDefaultText();
    }  
}
