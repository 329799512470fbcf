/*
 * Runs a dialog with three looks: loading, with a progress bar; a result with a continue button
 * that calls the TaoListener; and a two-line result whose button only closes. setLoading switches
 * the progress bar and whether the dialog can be cancelled. The two setLoadingwith methods show
 * the result views. The overridden dismiss resets the views to the loading look before closing, so
 * the next show starts from there. onDismiss, registered in the constructor, then also clears the
 * first line's text.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.R;

public class GiftLoadingDialogUtil extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    TextView mTextView;
    ProgressBar mProgressBar;
    LinearLayout linearGiftRight;
    ImageView ivGiftLoadingImg;
    TextView mTextView2;
    LinearLayout linearGiftBeginTao;
    Button btnBeginTao;
    TextView tv_gift_loadingTop;
    private GiftDialogUtil.TaoListener taoListener;
    public GiftLoadingDialogUtil(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_gift_loading);
        linearGiftRight = (LinearLayout) findViewById(R.id.linearGiftRight);
        ivGiftLoadingImg = (ImageView) findViewById(R.id.ivGiftLoadingImg);
        mTextView = (TextView)findViewById(R.id.tv_gift_loading);
        mTextView2 = (TextView)findViewById(R.id.tv_gift_loading2);
        tv_gift_loadingTop = (TextView) findViewById(R.id.tv_gift_loadingTop);
        mProgressBar = (ProgressBar)findViewById(R.id.pb_gift_loading);
        linearGiftBeginTao = (LinearLayout) findViewById(R.id.linearGiftBeginTao);
        btnBeginTao = (Button) findViewById(R.id.btnBeginTao);
        btnBeginTao.setOnClickListener(this);
        // Registers itself, so onDismiss runs after each dismissal.
        setOnDismissListener(this);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Leaves the progress bar and the button text as they are. Callers that hid the progress bar
     * with setLoading(false) keep it hidden.
     */
    public void setLoadingwithTao(GiftDialogUtil.TaoListener taoListener, String contextFirstLine) {
        this.taoListener = taoListener;
        linearGiftRight.setVisibility(View.VISIBLE);//总布局显示
        ivGiftLoadingImg.setBackgroundResource(R.mipmap.gift_loading_end);//图片切换
        mTextView.setVisibility(View.VISIBLE);//第一行显示
        mTextView.setText(contextFirstLine);//第一行内容
        mTextView2.setVisibility(View.GONE);//第二行隐藏
        linearGiftBeginTao.setVisibility(View.VISIBLE);//继续淘号按钮
    }
    public void setLoadingwithOutTao(String contextFirstLine , String contextSecondLine) {
        linearGiftRight.setVisibility(View.GONE);//总布局隐藏
        ivGiftLoadingImg.setBackgroundResource(R.mipmap.gift_loading_end);//图片切换
        mTextView.setVisibility(View.VISIBLE);//第一行显示
        mTextView.setText(contextFirstLine);//第一行内容
        mTextView2.setVisibility(View.VISIBLE);//第二行显示
        mTextView2.setText(contextSecondLine);//第二行内容
        // taoListener is cleared, so the button only dismisses.
        this.taoListener = null;
        linearGiftBeginTao.setVisibility(View.VISIBLE);//继续淘号按钮
        btnBeginTao.setText("关闭");
    }

    /**
     * Both branches hide the two text lines. Only the loading state blocks closing by back press
     * or by touching outside.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mTextView.setVisibility(View.GONE);
            mTextView2.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            //显示的时候只能用按钮返回
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            mTextView.setVisibility(View.GONE);
            mTextView2.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            //隐藏的时候用按钮和周边返回
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after the overridden dismiss, which already reset most views. This clears the first
        // line's text so stale content is not shown next time.
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText("");
        mTextView.setVisibility(View.GONE);
    }

    public GiftDialogUtil.TaoListener getTaoListener() {
        return taoListener;
    }

    public void setTaoListener(GiftDialogUtil.TaoListener taoListener) {
        this.taoListener = taoListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBeginTao:
                //点击继续淘号
                if (taoListener != null) {
                    taoListener.onKeepTao();
                }
                // The listener, if any, runs before the dialog closes.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * dismiss的时候恢复成加载状态,文字不显示
     */
    @Override
    public void dismiss() {
        // The reset runs before super.dismiss. btnBeginTao's text, the top line and taoListener
        // are not reset here.
        linearGiftRight.setVisibility(View.GONE);//总布局隐藏
        ivGiftLoadingImg.setBackgroundResource(R.mipmap.gift_loading);//图片切换
        mTextView.setVisibility(View.GONE);//第一行隐藏
        mTextView2.setVisibility(View.GONE);//第二行隐藏
        mProgressBar.setVisibility(View.VISIBLE);//进度条显示
        linearGiftBeginTao.setVisibility(View.GONE);//继续淘号按钮
        super.dismiss();
    }

    /**
     * The top line is not cleared on dismiss, so it stays until the next call.
     */
    public void setTv_gift_loadingTop(String topStr) {
        tv_gift_loadingTop.setText(topStr);
    }
}
