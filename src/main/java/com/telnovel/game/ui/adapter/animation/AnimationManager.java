/*
 * Maps an integer animation code to a new BaseAnimation instance; the IntDef annotation lets lint
 * accept only the three declared codes.
 */
package com.telnovel.game.ui.adapter.animation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnimationManager {

    public static final int Alpha = 0;
    public static final int EnterInBottom = 1;
    public static final int EnterInRight = 2;

    @IntDef({Alpha,EnterInBottom,EnterInRight})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType{};

    /**
     * Each call builds a fresh object, and an unknown code such as 7 falls to the default branch,
     * giving the same bottom-entry animation as code 1.
     */
    public static BaseAnimation get(@AnimationType int type){
        BaseAnimation baseAnimation;
        switch (type){
            case Alpha:
                baseAnimation = new AlphaAnimation();
                break;
            case EnterInBottom:
                baseAnimation = new EnterInBottomAnimation();
                break;
            case EnterInRight:
                baseAnimation = new EnterInRightAnimation();
                break;
            default:
                baseAnimation = new EnterInBottomAnimation();
                break;
        }
        return baseAnimation;
    }
}
