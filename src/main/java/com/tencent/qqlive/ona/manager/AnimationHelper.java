/*
 * Plays a one-shot attention animation on a view. It builds a single AnimatorSet whose steps are
 * chained with before/after: first an enlarge, then a rotation wobble, then a shrink back, then
 * two alpha blinks. Every step animates the same view by property name, so the view ends at scale
 * 1, rotation 0 and alpha 1. Only the first view argument is animated.
 */
package com.tencent.qqlive.ona.manager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.utils.CompatUtils;

public class AnimationHelper {
    public static void shakeView(View view, Activity activity, View view2) {
        // ObjectAnimator and AnimatorSet need API 11, so on older platforms or with a null view
        // nothing happens.
        if (view != null && CompatUtils.isApi11()) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f);
            scaleUpX.setDuration(1000L);
            scaleUpY.setDuration(1000L);
            ObjectAnimator rotateIn = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -10.0f);
            rotateIn.setDuration(100L);
            ObjectAnimator swing1 = ObjectAnimator.ofFloat(view, "rotation", -10.0f, 10.0f);
            swing1.setDuration(200L);
            // Both scale-ups start at t=0 and run 1000 ms, and rotateIn waits for both. The wobble
            // then runs 1000–1100 for rotateIn, 1100–1900 for the four 200 ms swings and 1900–2000
            // for rotateOut.
            animatorSet.play(scaleUpX).before(rotateIn);
            animatorSet.play(scaleUpY).before(rotateIn);
            animatorSet.play(swing1).after(rotateIn);
            ObjectAnimator swing2 = ObjectAnimator.ofFloat(view, "rotation", 10.0f, -10.0f);
            swing2.setDuration(200L);
            animatorSet.play(swing2).after(swing1);
            ObjectAnimator swing3 = ObjectAnimator.ofFloat(view, "rotation", -10.0f, 10.0f);
            swing3.setDuration(200L);
            animatorSet.play(swing3).after(swing2);
            ObjectAnimator swing4 = ObjectAnimator.ofFloat(view, "rotation", 10.0f, -10.0f);
            swing4.setDuration(200L);
            animatorSet.play(swing4).after(swing3);
            ObjectAnimator rotateOut = ObjectAnimator.ofFloat(view, "rotation", -10.0f, 0.0f);
            rotateOut.setDuration(100L);
            animatorSet.play(rotateOut).after(swing4);
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1.0f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1.0f);
            scaleDownX.setDuration(1000L);
            scaleDownY.setDuration(1000L);
            // Both shrinks run 2000–3000 ms. The fades hang off scaleDownX alone, which is enough
            // because both shrinks have equal length. The four 500 ms fades run 3000–5000 ms, so
            // the whole set lasts 5 s.
            animatorSet.play(scaleDownY).after(rotateOut);
            animatorSet.play(scaleDownX).after(rotateOut);
            ObjectAnimator fadeOut1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f);
            fadeOut1.setDuration(500L);
            animatorSet.play(fadeOut1).after(scaleDownX);
            ObjectAnimator fadeIn1 = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
            fadeIn1.setDuration(500L);
            animatorSet.play(fadeIn1).after(fadeOut1);
            ObjectAnimator fadeOut2 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f);
            fadeOut2.setDuration(500L);
            animatorSet.play(fadeOut2).after(fadeIn1);
            ObjectAnimator fadeIn2 = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
            fadeIn2.setDuration(500L);
            animatorSet.play(fadeIn2).after(fadeOut2);
            animatorSet.start();
        }
    }
}
