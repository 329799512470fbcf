/*
 * Shrinks each tab of a support TabLayout to the width of its text and spaces the tabs by a fixed
 * margin, reaching each tab's private textView field through reflection.
 */
package com.evnolin.android.component.passport.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutUtil {
    /**
     * 设置选项卡宽度
     *
     * @param tabLayout 选项卡控件
     * @param margin    选项卡左右间距（dp）
     */
    public static void setWidth(TabLayout tabLayout, int margin) {
        try {
            // The first child is taken as the strip holding one view per tab.
            LinearLayout layout = ((LinearLayout) tabLayout.getChildAt(0));
            int dimen = DensityUtil.dip2px(tabLayout.getContext(), margin);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                // If this lookup fails, the catch ends the whole loop, so earlier tabs keep their
                // new size and later ones stay untouched.
                Field field = child.getClass().getDeclaredField("textView");
                field.setAccessible(true);

                TextView textView = (TextView) field.get(child);

                child.setPadding(0, 0, 0, 0);

                int width = textView.getWidth();
                // A width of 0 means the text has not been laid out yet, so it is measured with
                // unspecified specs to get its natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = width;
                params.leftMargin = dimen;
                params.rightMargin = dimen;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
