/*
 * TextView that stays invisible until playExitAnimation shows it and runs the action_exit
 * animation, after which onAnimationEnd hides it again.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class ActionAnimView extends TextView {
    private Animation exitAnimation;

    public ActionAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts hidden, so the view appears only while the animation runs.
        onAnimationEnd();
        this.exitAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
    }

    public ActionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onAnimationEnd();
        this.exitAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
    }

    public ActionAnimView(Context context) {
        super(context);
        onAnimationEnd();
        this.exitAnimation = AnimationUtils.loadAnimation(context, R.anim.action_exit);
    }

    public void playExitAnimation() {
        // Clearing and resetting let a new call restart the animation from its first frame even if
        // one is still running; the view must be made visible first because it is invisible
        // between plays.
        clearAnimation();
        this.exitAnimation.reset();
        setVisibility(View.VISIBLE);
        startAnimation(this.exitAnimation);
    }

    @Override
    protected void onAnimationEnd() {
        // The hidden view still keeps its layout space.
        setVisibility(View.INVISIBLE);
    }
}
