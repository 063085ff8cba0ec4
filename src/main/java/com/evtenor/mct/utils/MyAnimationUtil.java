/*
 * The "jiggle" of an item being dragged: the view rocks a few degrees either way without end while
 * growing to the given scale. The caller stops it with View.clearAnimation.
 */
package com.evtenor.mct.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具
 */
public class MyAnimationUtil {

    private static final float SHAKE_DEGREES = 2f;

    /**
     * @param scaleLarge 放大倍数，1 表示不放大
     * @param duration   放大所用时间，每次摆动为其 1/10
     */
    public static void startShakeByViewAnim(View view, float scaleLarge, long duration) {
        if (view == null) {
            return;
        }
        ScaleAnimation scale = new ScaleAnimation(1f, scaleLarge, 1f, scaleLarge,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setFillAfter(true);

        RotateAnimation rotate = new RotateAnimation(-SHAKE_DEGREES, SHAKE_DEGREES,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(Math.max(duration / 10, 1));
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        set.setFillAfter(true);
        view.startAnimation(set);
    }
}
