/*
 * Returns one animator that slides the view in from the right by the root view's width, so the
 * view starts just outside the root's right edge.
 */
package com.telnovel.game.ui.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 列表项从右侧进入动画
 */
public class EnterInRightAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
    }
}
