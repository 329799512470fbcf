/*
 * Shows a tip popup built from the popupwindow_tips layout and kept in one static PopupWindow
 * shared by every caller. getInstance builds or reuses that window, puts the given text into it
 * and returns it. The instance methods show, hide, watch and query the same static window, so
 * getInstance must have run before they are used.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 单例 提示弹框
 */
public class PopupWindowTips {
    public PopupWindowTips() {

    }

    /*
     * 提示弹框
     */
    private static PopupWindow tipsPopupWindow = null;

    /**
     * 创建一个PopupWindow弹框
     */
    public static PopupWindow getInstance(Context context, String tips) {

        // The window is built with the caller's context and rebuilt when that context changes.
        // Other calls only replace the text.
        if (null == tipsPopupWindow || tipsPopupWindow.getContentView().getContext() != context) {
            View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_tips, null);

            // Alpha 245 out of 255 leaves the background nearly opaque.
            view.findViewById(R.id.contentLl).getBackground().setAlpha(245);// 透明度0-255

            // Fills the parent's width and wraps its content's height.
            tipsPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tipsPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击视图外能消失，似乎非要,否则点popupwindow外，它不消失
            tipsPopupWindow.setOutsideTouchable(false);// 点PopupWindow以外的地方 不响应
            // 设置动画
            tipsPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            tipsPopupWindow.update();
            tipsPopupWindow.setTouchable(true);// 设置触摸事件 为true
            tipsPopupWindow.setFocusable(false);// 设置后退键是否不起作用 false后退键 就不起作用了
            TextView dismissTv = (TextView) view.findViewById(R.id.dismissTv);
            dismissTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses the static field, which is the window this view belongs to.
                    tipsPopupWindow.dismiss();
                }
            });

        }

        // 设置展示文字
        ((TextView) tipsPopupWindow.getContentView().findViewById(R.id.contentTv)).setText(tips);

        // A reused window has only its text replaced, so an earlier holder now shows the new tip.
        return tipsPopupWindow;
    }

    /**
     * 可以用来显示
     */
    public void show(View btnView, int y) {
        if (tipsPopupWindow != null && btnView != null) {
            // Drops the window below btnView with an x offset of 0 and the given y offset; does
            // nothing before getInstance has run or when the view is null.
            tipsPopupWindow.showAsDropDown(btnView, 0, y);
        }
    }

    /**
     * 可以用来隐藏 移走
     */
    public void dismiss() {
        if (tipsPopupWindow != null) {
            tipsPopupWindow.dismiss();
        }
    }

    /**
     * 隐藏的监听
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // Acts on the static window, so it needs getInstance to have run first.
        tipsPopupWindow.setOnDismissListener(listener);
    }

    /**
     * 判断是否显示了
     *
     * @return
     */
    public boolean isShowing() {
        // Reads the shared static window, so any caller's show or dismiss changes the answer.
        return tipsPopupWindow.isShowing();
    }
}
