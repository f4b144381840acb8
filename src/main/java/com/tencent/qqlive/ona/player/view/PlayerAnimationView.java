package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the player's show and hide animations; PlayerAnimationController reads its height.
 */
public class PlayerAnimationView extends FrameLayout {

    public PlayerAnimationView(Context context) {
        super(context);
    }

    public PlayerAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
