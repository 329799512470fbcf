/*
 * Returns a single animator that takes the view's alpha from fully transparent to opaque; the
 * duration and the start are left to the caller.
 */
package com.telnovel.game.ui.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 列表项alpha 淡入动画
 */
public class AlphaAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
