/*
 * Detail-page download button that listens for framework download messages only while it is
 * attached to a window. It registers a Handler with the application's SYFramework on attach and
 * unregisters it on detach. Each message makes the button run refreshState and setStateUI, then
 * passes the current AppModel to an optional listener. Labels come from getButtonText, which falls
 * back to getDefaultText. Every constructor calls the overridable init.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.AppModel;

/**
 * 详情页下载按钮
 */
public class DetailDownloadButton extends SimpleDownloadButton {
    private SYFramework mSyFramework;
    private DetailDownloadListener mListener;
    private DownloadMsgHandler mDownloadMsgHandler;

    public DetailDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DetailDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailDownloadButton(Context context) {
        super(context);
        init();
    }

    protected void init() {
        setDefaultText("下载游戏");
        // Assumes the application object is a SYFrameworkApplication; any other Application makes
        // this cast throw.
        mSyFramework = ((SYFrameworkApplication) getContext().getApplicationContext()).getSYFramework();
        mDownloadMsgHandler = new DownloadMsgHandler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSyFramework != null && mDownloadMsgHandler != null) {
            mSyFramework.registerHandler(mDownloadMsgHandler);
        }
    }

    public void setDetailDownloadListener(DetailDownloadListener listener) {
        mListener = listener;
    }

    private class DownloadMsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null context skips both the refresh and the listener call.
            if (getContext() == null) {
                return;
            }
            refreshState();
            setStateUI();
            // The listener fires after the UI refresh, and only when a model is present, so it
            // never receives a null model.
            if (mListener != null && getDownloadModel() != null) {
                mListener.onRefresh(DetailDownloadButton.this, getDownloadModel());
            }
        }
    }

    public interface DetailDownloadListener {
        void onRefresh(DetailDownloadButton downloadButton, AppModel appModel);
    }

    @Override
    protected String getButtonText(AppModel appModel) {
        String text;
        switch (appModel.getDownloadState()) {
        case 8: // 安装
            text = "安装游戏";
            break;
        case 32:// 升级状态
            // Example: with state 32, isNeedUpdate false gives 启动游戏 and true gives 更新游戏.
            text = appModel.isNeedUpdate() ? "更新游戏" : "启动游戏";
            break;
        default:
            text = getDefaultText();
            break;
        }
        return text;
    }

    @Override
    public String getDefaultText() {
        // Requires a download model to be set. Example: a model that needs an update, in a state
        // other than 8 or 32, reaches this method through the default branch above and gets 更新游戏.
        return getDownloadModel().isNeedUpdate() ? "更新游戏" : super.getDefaultText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerHandler in onAttachedToWindow, so framework messages stop reaching a detached view.
        if (mSyFramework != null && mDownloadMsgHandler != null) {
            mSyFramework.unregisterHandler(mDownloadMsgHandler);
        }
    }
}
