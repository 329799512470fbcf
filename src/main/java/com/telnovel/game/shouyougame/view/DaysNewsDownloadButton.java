/*
 * A download button for a game detail screen that uses longer game labels and reports every label
 * it computes to an optional text listener. While attached to a window, it registers a handler
 * with the app framework. Every message that handler receives refreshes the state, redraws the
 * button, and passes the model to an optional refresh listener. Outside code can trigger the same
 * action as a tap through startDownload.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.AppModel;

public class DaysNewsDownloadButton extends SimpleDownloadButton {

    /**
     * Called after each framework-triggered refresh, with this button and its current model.
     */
    public interface DetailDownloadListener {
        public void onRefresh(DaysNewsDownloadButton button, AppModel appModel);
    }

    private DetailDownloadListener mListener;
    
    /**
     * Receives each label that getButtonText returns, so another view can mirror the button's
     * text.
     */
    public interface UpdateDownloadButtonTextListener {
        
        public void onDownloadButtonTextChange(String text);
        
    }
    
    private UpdateDownloadButtonTextListener mUpdateDownloadButtonTextListener;
    
    private SYFramework mSyFramework;

    private DownloadMsgHandler mDownloadMsgHandler;

    public DaysNewsDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DaysNewsDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DaysNewsDownloadButton(Context context) {
        super(context);
        init();
    }
    
    public void setUpdateDownloadButtonTextListener(
            UpdateDownloadButtonTextListener updateDownloadButtonTextListener) {
        mUpdateDownloadButtonTextListener = updateDownloadButtonTextListener;
    }

    /**
     * Runs after the parent constructors, so its default label replaces the one set earlier. The
     * cast needs the application to be an SYFrameworkApplication. The handler is bound to the
     * looper of the thread that creates the view.
     */
    protected void init() {
        setDefaultText("下载游戏");
        mSyFramework = ((SYFrameworkApplication)getContext().getApplicationContext()).getSYFramework();
        mDownloadMsgHandler = new DownloadMsgHandler();
    }

    /**
     * Registration is tied to attach and detach, so framework messages reach this button only
     * while it is attached.
     */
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

    public void startDownload() {
        handleDownloadClick();
    }

    /**
     * Pending and running fall into the default case here, so this button never shows a
     * percentage. The listener is told the label every time text is computed, which can repeat the
     * same label.
     */
    @Override
    public String getButtonText(AppModel app) {
        switch (app.getDownloadState()) {
            case 8: // install
            	String buttonText = "安装游戏";
            	//若是有外部需要获取更新button text用于及时给出通知
            	if (null != mUpdateDownloadButtonTextListener) {
            		mUpdateDownloadButtonTextListener.onDownloadButtonTextChange(buttonText);
            	}
               return buttonText;
            case 32: // launch
            	String buttonText1 = app.isNeedUpdate() ? "更新游戏" : "启动游戏";
                
                if (null != mUpdateDownloadButtonTextListener) {
                	mUpdateDownloadButtonTextListener.onDownloadButtonTextChange(buttonText1);
				}
                return buttonText1;
            default:
            	//若是有外部需要获取更新button text用于及时给出通知
            	if (null != mUpdateDownloadButtonTextListener) {
            		mUpdateDownloadButtonTextListener.onDownloadButtonTextChange(getDefaultText());
				}
                return getDefaultText();
        }
    }

    /**
     * The update label is chosen here first, so the parent only handles the case without an
     * update.
     */
    @Override
    public String getDefaultText() {
        String txt = getDownloadModel().isNeedUpdate() ? "更新游戏" : super.getDefaultText();
        return txt;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSyFramework != null && mDownloadMsgHandler != null) {
            mSyFramework.unregisterHandler(mDownloadMsgHandler);
        }
    }

    private class DownloadMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every message triggers the refresh, whatever its what value. The extra setStateUI
            // call still redraws when refreshState skips because there is no cache manager.
            super.handleMessage(msg);
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                default:
                    refreshState();
                    setStateUI();
                    if (mListener != null && getDownloadModel() != null) {
                        mListener.onRefresh(DaysNewsDownloadButton.this, getDownloadModel());
                    }
                    break;
            }
        }
    }
}
