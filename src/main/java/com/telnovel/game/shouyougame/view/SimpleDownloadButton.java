/*
 * A download button that handles clicks for a few download states itself and sends the rest to
 * BaseDownloadButton. It refuses with a toast when there is no model or package name. It reports
 * states 2, 64 and 128 as running. It resumes state 4 only when a network is available.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.app.AppDownloadManager;

/**
 * 一个简单的、封装了下载操作的按钮，可以直接使用
 */
public class SimpleDownloadButton extends BaseDownloadButton {

    private AppDownloadManager mAppDownloadManager;

    public SimpleDownloadButton(Context context) {
        super(context);
        init();
    }

    public SimpleDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SimpleDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAppDownloadManager = new AppDownloadManager(getContext());
    }

    /**
     * A missing model or empty package name returns before any state is read. For example, state 4
     * with net type 4 only shows a toast and starts nothing; state 4 with any other net type calls
     * startDownload.
     */
    protected void handleDownloadClick() {
        if(getDownloadModel() == null || ToolUtil.isEmptyString(getDownloadModel().getPackageName())) {
            ToolUtil.toast(getContext(), "\u8be5\u6e38\u620f\u6682\u672a\u6536\u5f55");
            Log.d("SimpleDownloadButton", "handleDownloadClick:noclient");
            return ;
        }
        switch (getDownloadModel().getDownloadState()) {
        case 2:
        case 64:
        case 128:
            Log.d("SimpleDownloadButton", "handleDownloadClick:running");
            ToolUtil.toast(getContext(), "\u4efb\u52a1\u6b63\u5728\u4e0b\u8f7d\u4e2d\u2026");
            refreshState();
            break;

        case 4: // 断点续传
            Log.d("SimpleDownloadButton", "handleDownloadClick:pause");
            // 4 表示当前无网络
            if(HttpUtil.getNetType(getContext())==4){
                ToolUtil.toast(getContext(), "\u65e0\u6cd5\u8fde\u63a5\u5230\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e");
            }else{
                startDownload(getDownloadModel());
            }
            break;

        default:
            super.handleDownloadClick();
            break;
        }
    }

}
