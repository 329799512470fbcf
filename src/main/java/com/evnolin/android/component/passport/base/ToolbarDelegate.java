/*
 * Wraps a Toolbar whose layout contains four custom views: a left icon, a title text, a right icon
 * and a right text. The constructor looks each view up by id once, and callers then set images,
 * text and click listeners through the setters. Each setter dereferences its view directly, so the
 * toolbar passed in must come from a layout that holds all four ids.
 */
package com.evnolin.android.component.passport.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;

public class ToolbarDelegate {

    private ImageView ivLeftIcon;

    private TextView tvTitle;

    private ImageView ivRightIcon;

    private TextView tvRightText;

    private Toolbar mToolbar;

    /**
     * The view lookup runs here, so the setters can be used right after construction.
     */
    public ToolbarDelegate(Toolbar toolbar) {
        mToolbar = toolbar;

        initView();
    }

    /**
     * 是否显示返回键，并添加事件监听器
     *
     * @param isShow
     * @param listener 事件监听器
     */
    public void showNavigation(Activity act, boolean isShow, View.OnClickListener listener) {
        // Hiding uses GONE, so the icon takes no layout space. The listener is only replaced when
        // showing, so a listener set earlier stays attached to the hidden icon.
        if (isShow) {
            ivLeftIcon.setVisibility(View.VISIBLE);
            ivLeftIcon.setOnClickListener(listener);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ivLeftIcon = mToolbar.findViewById(R.id.toolbar_left_icon);
        tvTitle = mToolbar.findViewById(R.id.toolbar_title_text);
        ivRightIcon = mToolbar.findViewById(R.id.toolbar_right_icon);
        tvRightText = mToolbar.findViewById(R.id.toolbar_right_text);
    }

    /**
     * 设置返回图标
     *
     * @param resId    图标id
     * @param listener 事件监听器
     */
    public void setLeftIcon(@DrawableRes int resId, View.OnClickListener listener) {
        ivLeftIcon.setImageResource(resId);
        ivLeftIcon.setOnClickListener(listener);
    }

    /**
     * 设置Toolbar标题logo
     *
     * @param resId
     */
    public void setTitleLogo(@DrawableRes int resId) {
        // setCompoundDrawables only draws within a drawable's bounds, so the bounds are first set
        // to the drawable's minimum size. The logo is then placed to the right of the title text.
        Drawable logoDrawable = ContextCompat.getDrawable(mToolbar.getContext(), resId);
        logoDrawable.setBounds(0, 0, logoDrawable.getMinimumWidth(), logoDrawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, logoDrawable, null);
    }

    /**
     * 设置标题
     *
     * @param resId 字符串id
     */
    public void setTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param title 字符串
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置右边图片按钮
     *
     * @param resId
     */
    public void setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        ivRightIcon.setImageResource(resId);
        ivRightIcon.setOnClickListener(listener);
    }

    /**
     * 设置右边文本按钮
     *
     * @param textResId 字符串id
     */
    public void setRightText(@StringRes int textResId, View.OnClickListener listener) {
        tvRightText.setText(textResId);
        tvRightText.setOnClickListener(listener);
        // Only the right text is made visible here. setRightIcon changes no visibility, so the
        // right icon appears only if the layout already shows it.
        tvRightText.setVisibility(View.VISIBLE);
    }
}
