/*
 * Builds the two forms of a channel's subscription menu: a dialog returned to the caller, and a
 * popup shown at once over an anchor view. Both read the channel's subscribe type once, label the
 * first control for that type, hide the second for suggested and unlisted channels, and install
 * one shared click listener. That listener maps the clicked view and the captured type to a DBUtil
 * call, then dismisses. Pinned and subscribed channels go through updateSubscribe with 200 or 100,
 * suggested and unlisted ones through addSubscribe, and the second control through rmSubscribe.
 * Because the type is captured at build time, a fresh menu is needed after the channel's type
 * changes.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;

public class CyouSubPopBuilder {

    /**
     * Returns the dialog unshown, so the caller must call show(); tapping outside closes it
     * without any database change.
     */
    public static Dialog createSubDialog(final Context context, final Channel channel) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sub_main, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_TransparentDialog);
        dialog.setCanceledOnTouchOutside(true);

        Button tv_1 = (Button) layout.findViewById(R.id.tv_1);
        Button tv_2 = (Button) layout.findViewById(R.id.tv_2);

        // The type is cast to int to switch on Channel constants. Any other value leaves both
        // buttons with their layout text and tv_2 visible; tapping tv_1 then only dismisses.
        final int type = (int) channel.getsType();

        switch (type) {
        case Channel.STYPE_TOP:
            // The first button undoes the pin and the second unsubscribes.
            tv_1.setText("取消置顶");
            tv_2.setText("取消订阅");
            break;
        case Channel.STYPE_SUB:
            tv_1.setText("设为置顶");
            tv_2.setText("取消订阅");
            break;
        case Channel.STYPE_SUGEST:
            tv_1.setText("添加订阅");
            // Suggested and unlisted channels offer only subscribing, so the hidden second button
            // cannot reach rmSubscribe.
            tv_2.setVisibility(View.GONE);
            break;
        case Channel.STYPE_NONE:
            tv_1.setText("添加订阅");
            tv_2.setVisibility(View.GONE);
            break;
        }

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatching on the view id lets one listener serve both buttons. The dialog is
                // dismissed after any click, even when no inner case matched.
                switch (v.getId()) {
                case R.id.tv_1:
                    switch (type) {
                    case Channel.STYPE_TOP:
                        // 200 for a pinned channel and 100 for a subscribed one; the popup below
                        // passes the same pair.
                        DBUtil.updateSubscribe(context.getContentResolver(), channel, 200);
                        break;
                    case Channel.STYPE_SUB:
                        DBUtil.updateSubscribe(context.getContentResolver(), channel, 100);
                        break;
                    case Channel.STYPE_SUGEST:
                        DBUtil.addSubscribe(context, channel);
                        break;
                    case Channel.STYPE_NONE:
                        DBUtil.addSubscribe(context, channel);
                        break;
                    }
                    break;
                case R.id.tv_2:
                    DBUtil.rmSubscribe(context, channel);
                    break;
                }
                dialog.dismiss();
            }
        };

        tv_1.setOnClickListener(click);
        tv_2.setOnClickListener(click);

        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * The popup is shown immediately and is sized to the anchor. No reference is returned, so only
     * its own clicks or outside touches close it.
     */
    public static void showSubPop(final Context context, final Channel channel, View anchor) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_single_channel_pop, null);
        final PopupWindow mWindow = new PopupWindow(context);
        mWindow.setWidth(anchor.getWidth());
        mWindow.setHeight(anchor.getHeight());
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setAnimationStyle(R.style.AnimationFastSubPop);
        mWindow.setContentView(layout);
        // Outside touches only dismiss a PopupWindow when a background drawable is set, hence the
        // empty BitmapDrawable.
        mWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv_1 = (TextView) layout.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) layout.findViewById(R.id.tv_2);
        ImageView iv_1 = (ImageView) layout.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) layout.findViewById(R.id.iv_2);
        // Clicks are taken on these row containers rather than on the text or icon, so the whole
        // row is tappable.
        final View rl_1 = (View) layout.findViewById(R.id.rl_1);
        final View rl_2 = (View) layout.findViewById(R.id.rl_2);
        // A ColorStateList from a selector lets both labels change colour with the row's pressed
        // state.
        ColorStateList csl = context.getResources().getColorStateList(R.drawable.selector_channel_pop_tv);
        tv_1.setTextColor(csl);
        tv_2.setTextColor(csl);
        
        final int type = (int) channel.getsType();
        switch (type) {
        case Channel.STYPE_TOP:
            tv_1.setText("取消置顶");
            iv_1.setImageResource(R.drawable.selector_subscribe_pop_down);
            tv_2.setText("取消订阅");
            iv_2.setImageResource(R.drawable.selector_subscribe_pop_cancel);
            break;
        case Channel.STYPE_SUB:
            tv_1.setText("置顶栏目");
            iv_1.setImageResource(R.drawable.selector_subscribe_pop_ding);
            tv_2.setText("取消订阅");
            iv_2.setImageResource(R.drawable.selector_subscribe_pop_cancel);
            break;
        case Channel.STYPE_SUGEST:
            tv_1.setText("订阅栏目");
            iv_1.setImageResource(R.drawable.selector_subscribe_pop_add);
            tv_2.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            // Hiding rl_2 itself removes the tappable row; hiding only its text and icon would
            // leave it clickable.
            rl_2.setVisibility(View.GONE);
            break;
        case Channel.STYPE_NONE:
            tv_1.setText("订阅栏目");
            iv_1.setImageResource(R.drawable.selector_subscribe_pop_add);
            tv_2.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            rl_2.setVisibility(View.GONE);
            break;
        }

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.rl_1:
                    switch (type) {
                    case Channel.STYPE_TOP:
                        DBUtil.updateSubscribe(context.getContentResolver(), channel, 200);
                        break;
                    case Channel.STYPE_SUB:
                        DBUtil.updateSubscribe(context.getContentResolver(), channel, 100);
                        break;
                    case Channel.STYPE_SUGEST:
                        DBUtil.addSubscribe(context, channel);
                        break;
                    case Channel.STYPE_NONE:
                        DBUtil.addSubscribe(context, channel);
                        break;
                    }
                    break;
                // Any type other than STYPE_NONE reaches rmSubscribe here, including an
                // unrecognised value that left rl_2 visible.
                case R.id.rl_2:
                    switch (type) {
                    case Channel.STYPE_NONE:
                        break;
                    default:
                        DBUtil.rmSubscribe(context, channel);
                        break;
                    }
                    break;
                }
                mWindow.dismiss();
            }
        };

        rl_1.setOnClickListener(click);
        rl_2.setOnClickListener(click);

        // A y offset of minus the anchor's height lifts the popup from below the anchor to the
        // anchor's top edge, so the popup, the same size as the anchor, sits exactly over it.
        mWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
    }

}
