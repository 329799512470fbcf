/*
 * Returns one animator that slides the view up from one measured height below its place to rest.
 * The view must already be measured, or the slide starts at offset zero.
 */
package com.telnovel.game.ui.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 列表项从底部进入动画
 */
public class EnterInBottomAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
    }
}
