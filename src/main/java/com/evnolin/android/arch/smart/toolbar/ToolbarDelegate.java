/*
 * Wraps a Toolbar whose layout holds a left icon, a title text and a right icon. The constructor
 * looks these views up once, and the public methods then change their images, text, visibility and
 * click handlers.
 */
package com.evnolin.android.arch.smart.toolbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolbarDelegate {

    private ImageView ivLeftIcon;
    private TextView tvTitle;
    private ImageView ivRightIcon;

    private Toolbar mToolbar;

    public ToolbarDelegate(Toolbar toolbar) {
        mToolbar = toolbar;

        // Must run before any setter is used; every method reads these fields, and an id missing
        // from the toolbar layout leaves its field null, so calls that use it throw.
        initView();
    }

    /**
     * 显示返回按钮
     *
     * @param activity Activity
     */
    public void showNavigation(Activity activity, boolean show) {
        if (show) {
            ivLeftIcon.setVisibility(View.VISIBLE);
            // On API 21 and above, finishAfterTransition lets an activity exit transition play
            // before closing; older versions just finish.
            ivLeftIcon.setOnClickListener(v -> {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
            });
        } else {
            // Hiding keeps any earlier click listener; GONE also frees the icon's space.
            ivLeftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ivLeftIcon = mToolbar.findViewById(R.id.toolbar_left_icon);
        tvTitle = mToolbar.findViewById(R.id.toolbar_title_text);
        ivRightIcon = mToolbar.findViewById(R.id.toolbar_right_icon);
    }

    /**
     * 设置左边图标
     *
     * @param iconId          图标id
     * @param onClickListener 点击事件
     */
    public void setLeftIcon(@DrawableRes int iconId, View.OnClickListener onClickListener) {
        ivLeftIcon.setImageResource(iconId);
        // Replaces the back listener set by showNavigation and does not change visibility.
        ivLeftIcon.setOnClickListener(onClickListener);
    }

    /**
     * 设置标题 LOGO
     *
     * @param iconId 图标 id
     */
    public void setTitleLogo(@DrawableRes int iconId) {
        Drawable drawable = ContextCompat.getDrawable(mToolbar.getContext(), iconId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size. The logo then sits to the right of the title text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置标题
     *
     * @param titleId 标题id
     */
    public void setTitle(@StringRes int titleId) {
        tvTitle.setText(titleId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightIcon(@DrawableRes int iconId, View.OnClickListener onClickListener) {
        // Like the left icon, this leaves the view's visibility unchanged.
        ivRightIcon.setImageResource(iconId);
        ivRightIcon.setOnClickListener(onClickListener);
    }
}
