package com.telnovel.game.ui.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Implementations supply the animators to apply to the given view.
 */
public interface BaseAnimation {
    /**
     * 返回一个Animator数组，包含了需要添加的全部动画。
     * @param view 当前需要添加动画的View
     * @return 包含了需要添加的全部动画的Animator数组
     */
    Animator[] getAnimators(View view);
}
