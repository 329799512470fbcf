/*
 * Floating button added straight to the WindowManager and anchored at the bottom-right corner, so
 * its x and y are offsets from the right and bottom edges. The Button sits in a static field and
 * is built once, so every instance shows the same view. Touches drag the window under the finger,
 * movement past touch slop counts as a drag, and a plain tap opens ManagerActivity.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;

/**
 * 浮窗
 */
public class DownloadFloatView implements View.OnClickListener, View.OnTouchListener {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private static Button downloadButton;
    private int paddingRight = 16;
    private int paddingBottom = 80;
    private int screenWidth;
    private int screesnHeight;
    private float downRawX;
    private float downRawY;
    private boolean dragged;

    public DownloadFloatView(Context context) {
        this.mContext = context;
        downloadButton = getButtonInstance(context);
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // TYPE_PHONE makes this a window above other apps rather than part of an activity's
        // layout.
        wmParams.type = LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window behind.
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        wmParams.width = DimensionUtil.dipToPx(mContext, 42f);
        wmParams.height = DimensionUtil.dipToPx(mContext, 46f);

        // 初始化各个尺寸
        paddingRight = DimensionUtil.dipToPx(context, paddingRight);
        // These fields start in dp and are replaced with pixels here. For example, 80dp on a
        // screen with density 2.0 becomes 160px. show uses them as the resting offsets.
        paddingBottom = DimensionUtil.dipToPx(context, paddingBottom);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screesnHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    // 获取button单例
    protected Button getButtonInstance(Context context) {
        if (downloadButton != null) {
            return downloadButton;
        }
        Button button = new Button(context.getApplicationContext());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);

        Resources resource = context.getResources();
        // The resource must be an animation-list for this cast to succeed. The frame animation
        // starts before the button is ever shown.
        AnimationDrawable frameAnim = (AnimationDrawable) resource.getDrawable(R.anim.download_button_anim);
        button.setBackgroundDrawable(frameAnim);
        frameAnim.start();
        downloadButton = button;
        return button;
    }

    public void show() {
        // The parent check stops a second addView of a view that is already in the window.
        if (!isShow()) {
            wmParams.x = paddingRight;
            wmParams.y = paddingBottom;
            mWindowManager.addView(downloadButton, wmParams);
        }
    }

    public void hide() {
        if (isShow()) {
            mWindowManager.removeView(downloadButton);
        }
    }

    public boolean isShow() {
        return downloadButton.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        // 进入下载管理
        Intent intent = new Intent(mContext, ManagerActivity.class);
        // NEW_TASK lets the activity start from a context that need not be an Activity, and
        // SINGLE_TOP reuses a ManagerActivity that is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Centres the button under the finger, measured from the right edge. With screenWidth
        // 1080, rawX 900 and width 84, x = 1080 - 900 - 42 = 138px.
        wmParams.x = screenWidth - (int) event.getRawX() - (v.getWidth() / 2);
        wmParams.y = screesnHeight - (int) event.getRawY() - (v.getHeight() / 2);
        mWindowManager.updateViewLayout(downloadButton, wmParams);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // A drag ends as a cancel, so the button clears its pressed state without a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the Button to handle the event too, so a tap still ends in
        // onClick.
        return false;
    }
}
